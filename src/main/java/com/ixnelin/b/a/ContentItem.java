package com.ixnelin.b.a;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of the info dialog, read from the content JSON: {"type": 0|-1|10 page, 2|3 gift,
 * "title", "description" (text, a URL or "<html>"), "questions": [{"id", "text", "options":
 * {"A": ..}}], "actions": [{"label", "code" ("x:CODE"), "command"}]}.
 */
public class ContentItem {
    private int type;
    private String title;
    private String description;
    private final ArrayList<Question> questions = new ArrayList<>();
    private final ArrayList<ActionButton> actions = new ArrayList<>();

    public void parseJson(JSONObject json) {
        type = json.optInt("type", 0);
        title = json.optString("title", "");
        description = json.optString("description", "");
        JSONArray questionList = json.optJSONArray("questions");
        for (int i = 0; questionList != null && i < questionList.length(); i++) {
            JSONObject q = questionList.optJSONObject(i);
            questions.add(new Question(q.optInt("id"), q.optString("text", ""), q.optJSONObject("options")));
        }
        JSONArray actionList = json.optJSONArray("actions");
        for (int i = 0; actionList != null && i < actionList.length(); i++) {
            JSONObject a = actionList.optJSONObject(i);
            actions.add(new ActionButton(a.optString("label", ""), a.optString("code", ""), a.optString("command", "")));
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public ArrayList<ActionButton> getActions() {
        return actions;
    }

    /** A quiz question with its options (key -> text) and the chosen key. */
    public static class Question {
        private final int id;
        private final String text;
        private final JSONObject options;
        private String answer;

        Question(int id, String text, JSONObject options) {
            this.id = id;
            this.text = text;
            this.options = options == null ? new JSONObject() : options;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public JSONObject getOptions() {
            return options;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /**
     * A button of a page: its label, product code ("x:CODE") and command (close:, next:, prev:,
     * skip:N, savedata:, post:URL, or "category|code|price|quantity" to buy).
     */
    public static class ActionButton {
        private final String label;
        private final String code;
        private final String command;

        ActionButton(String label, String code, String command) {
            this.label = label;
            this.code = code;
            this.command = command;
        }

        public String getLabel() {
            return label;
        }

        public String getCode() {
            return code;
        }

        public String getCommand() {
            return command;
        }
    }
}

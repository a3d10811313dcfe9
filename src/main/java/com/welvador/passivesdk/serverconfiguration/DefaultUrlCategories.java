/*
 * A category of default URLs with no Gson annotations, so each JSON key must equal its field name.
 * isChecked starts true and isExpanded starts false.
 */
package com.welvador.passivesdk.serverconfiguration;

import java.util.List;

public class DefaultUrlCategories {

    private boolean isChecked = true;
    private String name;
    private boolean isExpanded = false;
    private List<DefaultUrls> url;

    @Override
    public String toString() {
        return "DefaultUrlCategories{" +
                "isChecked=" + isChecked +
                ", name='" + name + '\'' +
                ", url=" + url +
                '}';
    }
}

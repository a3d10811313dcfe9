/*
 * Holds one typed attribute value read from an XML element, kept in the field that matches a type
 * code. readAttributes reads the styled attributes of the parser's current element, keeps the
 * capitalized name and the last value seen, and puts one CustomAttribute under that name in the
 * caller's map. setValue maps the code through TypeResolver.resolveType and casts the value into
 * the matching field. The second constructor copies another attribute's type code and takes a new
 * value.
 */
package app.styles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;

import crypto.AesCipher;

import types.TypeResolver;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class CustomAttribute {
    /**
     * Raw code as assigned in readAttributes (1 to 7); setValue switches on its resolved form, not
     * on this number.
     */
    public int type;
    public int colorValue;
    // all the values that a set value function has to set
    public float floatValue;
    public int integerValue;
    public boolean booleanValue;
    public String stringValue;

    /**
     * The name is used only by callers as the map key and is not stored.
     */
    public CustomAttribute(String name, int type, Object value) {
        this.type = type;
        setValue(value);
    }

    /**
     * Looks at the values parsed in the parser and adds a custom attribute to the attrList.
     */
    public static void readAttributes(Context context, XmlPullParser parser, HashMap<String, CustomAttribute> attrList){
        AttributeSet attributeSet = Xml.asAttributeSet(parser);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AesCipher.STYLEABLE_ATTRS);
        String attrName = null;
        Object value = null;
        int type = 0;

        // Indices are positions in AesCipher.STYLEABLE_ATTRS; when several value attributes are
        // present, each later one overwrites value and type, so at most one entry results per
        // call.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                // attribute name
                attrName = typedArray.getString(attr);
                if (attrName != null && attrName.length() > 0) {
                    // Capitalizes the first letter only, e.g. "textSize" becomes "TextSize".
                    attrName = Character.toUpperCase(attrName.charAt(0)) + attrName.substring(1);
                }
            } else if (attr == 1) {
                // boolean value
                value = typedArray.getBoolean(attr, false);
                type = 6;
            } else if (attr == 3) {
                // color value
                value = typedArray.getColor(attr, 0);
                type = 3;
            } else if (attr == 2) {
                // color value
                value = typedArray.getColor(attr, 0);
                type = 4;
            } else if (attr == 7) {
                // dimension value
                value = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        typedArray.getDimension(attr, 0),
                        context.getResources().getDisplayMetrics());
                type = 7;
            } else if (attr == 4) {
                // pixel dimension value
                value = typedArray.getDimension(attr, 0);
                type = 7;
            } else if (attr == 5) {
                // float value
                value = typedArray.getFloat(attr, Float.NaN);
                type = 2;
            } else if (attr == 6) {
                // integer value
                value = typedArray.getInteger(attr, -1);
                type = 1;
            } else if (attr == 8) {
                // string value
                value = typedArray.getString(attr);
                type = 5;
            }
        }

        // There is no entry without both a name and a non-null value, e.g. a string whose
        // getString is null; an existing key is replaced.
        if (attrName != null && value != null) {
            attrList.put(attrName, new CustomAttribute(attrName, type, value));
        }

        // Recycled only after all reads; the TypedArray must not be used after this.
        typedArray.recycle();
    }

    /**
     * The casts unbox the boxed value, so it must already have the matching wrapper type: an
     * Integer passed where a float case applies throws ClassCastException. A resolved code
     * matching no case leaves every field at its default.
     */
    public final void setValue(Object value) {
        switch (TypeResolver.resolveType(type)) {
            case 0:
                // integer
                integerValue = (int) value;
                break;
            case 1:
                // float
                floatValue = (float) value;
                break;
            case 2:
            case 3:
                // color
                colorValue = (int) value;
                break;
            case 4:
                // string
                stringValue = (String) value;
                break;
            case 5:
                // boolean
                booleanValue = (boolean) value;
                break;
            case 6:
                // dimension
                floatValue = (float) value;
                break;
        }

    }

    /**
     * Builds a copy that has the source's type code but stores the new value through setValue.
     */
    public CustomAttribute(CustomAttribute source,Object object){
        this.type=source.type;
        setValue(object);
    }

}

// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore): one document, mapped
// onto a bean through its setters (field "date_match" to setDate_match); a Date property takes the
// file's "yyyy-MM-dd'T'HH:mm:ssXXX" text, an int property a number.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DocumentSnapshot {

    private final String id;
    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    Object get(String field) {
        return data.opt(field);
    }

    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.getConstructor().newInstance();
            for (Method setter : valueType.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || setter.getParameterCount() != 1) {
                    continue;
                }
                String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (data.isNull(field)) {
                    continue;
                }
                Object value = data.opt(field);
                Class<?> type = setter.getParameterTypes()[0];
                // Dates are parsed here from the file's text. The real Firestore SDK stores dates
                // as Timestamp values and converts those to Date, so no text format applies there.
                if (type == Date.class) {
                    value = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse((String) value);
                } else if (type == int.class) {
                    value = ((Number) value).intValue();
                }
                setter.invoke(object, value);
            }
            return object;
        } catch (ReflectiveOperationException | ParseException e) {
            throw new RuntimeException("Could not map document " + id + " to " + valueType.getName(), e);
        }
    }
}

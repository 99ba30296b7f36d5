// Stand-in for Cloud Firestore's Query (see FirebaseFirestore): keeps the documents whose fields
// equal each whereEqualTo value and orders them by each orderBy field in turn, then by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private final String collection;
    private final Map<String, Object> filters = new LinkedHashMap<>();
    private Comparator<DocumentSnapshot> order;

    Query(String collection) {
        this.collection = collection;
    }

    public Query whereEqualTo(String field, Object value) {
        filters.put(field, value);
        return this;
    }

    public Query orderBy(String field, Direction direction) {
        // Firestore leaves documents that lack an orderBy field out of the results. This stub
        // keeps them, and the missing value reaches compare as null.
        Comparator<DocumentSnapshot> byField = (a, b) -> compare(a.get(field), b.get(field));
        if (direction == Direction.DESCENDING) {
            byField = byField.reversed();
        }
        order = order == null ? byField : order.thenComparing(byField);
        return this;
    }

    public Task<QuerySnapshot> get() {
        try {
            String data = new String(Files.readAllBytes(Paths.get(System.getProperty("firestore.data.file"))),
                    StandardCharsets.UTF_8);
            JSONObject documents = new JSONObject(data).optJSONObject(collection);
            if (documents == null) {
                documents = new JSONObject();
            }
            List<DocumentSnapshot> result = new ArrayList<>();
            for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject fields = documents.getJSONObject(id);
                boolean kept = true;
                for (Map.Entry<String, Object> filter : filters.entrySet()) {
                    kept &= filter.getValue().equals(fields.opt(filter.getKey()));
                }
                if (kept) {
                    result.add(new DocumentSnapshot(id, fields));
                }
            }
            Comparator<DocumentSnapshot> byId = Comparator.comparing(DocumentSnapshot::getId);
            result.sort(order == null ? byId : order.thenComparing(byId));
            // The returned task is already complete, whereas the real Firestore get() finishes
            // later, once the server replies.
            return Tasks.forResult(new QuerySnapshot(result));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}

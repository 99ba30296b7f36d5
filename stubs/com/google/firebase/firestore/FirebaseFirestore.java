// Stand-in for Cloud Firestore, which is not served here: a small document store whose collections
// come from the JSON data file that the system property "firestore.data.file" names, read anew on
// each query: {"collection": {"document id": {"field": value, ...}, ...}, ...}.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public Query collection(String collectionPath) {
        return new Query(collectionPath);
    }
}

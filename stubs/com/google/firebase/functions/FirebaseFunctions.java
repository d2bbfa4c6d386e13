package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase callable functions and the purchase verification server behind them: it
 * keeps each call's function name and data, and answers unpaid (a failed Task) unless a test has
 * set what the function answers.
 */
public class FirebaseFunctions {

    private static final FirebaseFunctions instance = new FirebaseFunctions();

    public final Map<String, Object> answers = new HashMap<>();
    public final List<String> calledNames = new ArrayList<>();
    public final List<Object> calledData = new ArrayList<>();

    public static FirebaseFunctions getInstance() {
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    /** A reference to one callable function. */
    public class HttpsCallableReference {

        private final String name;

        HttpsCallableReference(String name) {
            this.name = name;
        }

        public Task<HttpsCallableResult> call(Object data) {
            calledNames.add(name);
            calledData.add(data);
            if (!answers.containsKey(name)) {
                return Tasks.forException(new Exception("unpaid"));
            }
            return Tasks.forResult(new HttpsCallableResult(answers.get(name)));
        }
    }
}

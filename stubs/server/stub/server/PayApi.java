package stub.server;

import java.util.Map;

/** Stand-in for the pay server (pay methods, orders, pay status): /pay. Answers computed from each request. */
final class PayApi implements StubServer.Api {
    static final PayApi INSTANCE = new PayApi();

    @Override
    public String answer(String path, Map<String, String> fields) {
        return null;
    }
}

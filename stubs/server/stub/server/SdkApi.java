package stub.server;

import java.util.Map;

/** Stand-in for the SDK's server (sign-in, orders, reports): /msdk. Answers computed from each request. */
final class SdkApi implements StubServer.Api {
    static final SdkApi INSTANCE = new SdkApi();

    @Override
    public String answer(String path, Map<String, String> fields) {
        return null;
    }
}

// Part of the stand-in server (see StubServer): the pay endpoints.
package stubserver;

class PayEndpoints {

    static void register(StubServer server) {
    }
}

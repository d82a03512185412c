// Part of the stand-in server (see StubServer): the push endpoints.
package stubserver;

class PushEndpoints {

    static void register(StubServer server) {
    }
}

// Part of the stand-in server (see StubServer): the ad endpoints.
package stubserver;

class AdEndpoints {

    static void register(StubServer server) {
    }
}

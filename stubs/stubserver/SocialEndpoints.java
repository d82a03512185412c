// Part of the stand-in server (see StubServer): the social endpoints.
package stubserver;

class SocialEndpoints {

    static void register(StubServer server) {
    }
}

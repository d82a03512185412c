// Part of the stand-in server (see StubServer): the account endpoints.
package stubserver;

class AccountEndpoints {

    static void register(StubServer server) {
    }
}

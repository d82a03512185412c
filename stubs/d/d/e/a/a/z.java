// Stand-in for Twitter Kit's TwitterSession, which can't be had here: a signed-in user's token.
package d.d.e.a.a;

public class z {

    final String token;
    final String secret;
    final long userId;
    final String userName;

    public z(String token, String secret, long userId, String userName) {
        this.token = token;
        this.secret = secret;
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Twitter Kit's TwitterSession also has public getters for the user id and the auth token.
     */
    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "TwitterSession " + userId + " @" + userName;
    }
}

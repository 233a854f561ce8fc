/*
 * Plain mutable holder for several token strings, an expiry count and a save time, reached only
 * through getters, setters and a readable toString; unlike the Parcelable beans beside it, it has
 * no parceling code.
 */
package ink.qingli.qinglireader.api.bean.baidu;

public class BaiduAiBean {
    private String access_token;
    private long expires_in;
    private String refresh_token;
    private String scope;
    private String session_key;
    private String session_secret;
    /**
     * Set only through setSavetime; nothing in this class fills it in, and toString does not print
     * it.
     */
    private long savetime;

    public BaiduAiBean() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getSavetime() {
        return savetime;
    }

    public String getScope() {
        return scope;
    }

    public String getSession_key() {
        return session_key;
    }

    public String getSession_secret() {
        return session_secret;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public void setSession_secret(String session_secret) {
        this.session_secret = session_secret;
    }

    @Override
    public String toString() {
        // Joins six of the seven fields into one line, with each string field in single quotes, so
        // a null field prints as 'null' instead of throwing.
        return "BaiduAiBean{" +
                "access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                ", scope='" + scope + '\'' +
                ", session_key='" + session_key + '\'' +
                ", session_secret='" + session_secret + '\'' +
                '}';
    }
}

/*
 * Holds access_token, f_id, is_expires and token_expire as strings. Getters replace null with "",
 * so none returns null, and setters store values unchanged.
 */
package service.wlkj.cn.hoswholeservice.entity;

import java.io.Serializable;

public class TokenEntity implements Serializable {
    private String access_token;
    private String f_id;
    /**
     * is_expires is a String, not a boolean, so callers must compare its text; when unset it reads
     * as "".
     */
    private String is_expires;//是否过期
    private String token_expire;//过期时间
    public String getAccess_token()
    {
        return access_token == null ? "" : access_token;
    }
    public void setAccess_token(String access_token)
    {
        this.access_token = access_token;
    }
    public String getF_id()
    {
        return f_id == null ? "" : f_id;
    }
    public void setF_id(String f_id)
    {
        this.f_id = f_id;
    }
    public String getIs_expires()
    {
        return is_expires == null ? "" : is_expires;
    }

    public void setIs_expires(String is_expires)
    {
        this.is_expires = is_expires;
    }
    public String getToken_expire()
    {
        return token_expire == null ? "" : token_expire;
    }
    public void setToken_expire(String token_expire)
    {
        this.token_expire = token_expire;
    }


}

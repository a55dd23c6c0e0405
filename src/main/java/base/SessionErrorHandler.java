/*
 * Updates the stored session id from a server response code. Any of the listed session or token
 * failure codes resets REQUEST_EP_SESSION to DEFAULT. The additional-auth code instead stores the
 * epsessionid sent back in the response body. The codes in the two tests differ, so at most one
 * branch runs, and any other code, including null, leaves the session untouched.
 */
package base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.bean.AdditionalAuthData;
import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;

public class SessionErrorHandler {

    /**
     * Created eagerly; the handler has no other fields, so one shared instance serves all callers.
     */
    public static final SessionErrorHandler instance = new SessionErrorHandler();

    public static SessionErrorHandler getInstance() {
        return instance;
    }

    public void handleResponseCode(Context context, String responseCode, BaseResponse baseResponse) {
        if ("apiSecurity.sessionControl.jwtOrToken.invalid".equals(responseCode)
                || "apiSecurity.sessionControl.appId.notExist".equals(responseCode)
                || "error.session.time.out".equals(responseCode)
                || "error.dispatchercenter.jwtsignature".equals(responseCode)
                || "error.dispatchercenter.eptoken.search".equals(responseCode)
                || "error.dispatchercenter.eptoken.sessiontimeout".equals(responseCode)
                || "dispatchcentre.eptoken.verify.fail".equals(responseCode)
                || "dispatchcentre.epsession.not.exist".equals(responseCode)
                || "dispatchcentre.epsession.state.error".equals(responseCode)
                || "dispatchcentre.authing.error.count.limit".equals(responseCode)
                || "dispatchcentre.eptoken.not.exist".equals(responseCode)
                || "dispatchcentre.authType.dismatch".equals(responseCode)
                || "dispatchcentre.authing.idletime.beyond".equals(responseCode)) {
            LogUtil.getInstance().d("服务器发生异常，清除SESSION");
            SPUtils.put(context, InitConfigValue.REQUEST_EP_SESSION, InitConfigValue.DEFAULT);
        }

        if ("error.dispatchercenter.jwt.additional.auth".equals(responseCode)) {
            LogUtil.getInstance().d("获取加密串，存储Session");
            // The body object's toString text is parsed as JSON into AdditionalAuthData, so it
            // must render as JSON; baseResponse is read only in this branch.
            AdditionalAuthData data = JSON.parseObject(baseResponse.getBody().toString(), AdditionalAuthData.class);
            SPUtils.put(context, InitConfigValue.REQUEST_EP_SESSION, data.getEpsessionid());
        }
    }

}

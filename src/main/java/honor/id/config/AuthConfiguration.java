/*
 * The contract shared by the four configuration classes: parameter access, callback, client id and
 * language setters, and getUrl with toQueryString giving the request target, made Serializable.
 */
package honor.id.config;

import honor.id.result.AuthCallback;

import java.io.Serializable;

public interface AuthConfiguration extends Serializable {

     String getParam(String key);

     AuthCallback getCallback();

     void clear();

     AuthConfiguration setClientId(String clientId);

     AuthConfiguration setLang(String lang);

     AuthConfiguration setCallback(AuthCallback callback);

     String toQueryString();

     String getConfigName();

     String getUrl();

     String getClientInfo();
}

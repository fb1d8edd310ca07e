/*
 * Sends blocking HTTP GET and POST calls through OkHttp on the calling thread and returns the
 * response body as a string, with "" (or a {null, null} pair) when the status is not 2xx. Each
 * request method builds a Request, gets a newly built client from getOkHttp, executes the call and
 * reads the body. Credentials go out either as a raw Cookie header value or as a BToken header.
 * The pair-returning variants also pull the PHPSESSID= or SESSION= piece out of every Set-Cookie
 * header, so the caller can send it back on later calls. Two static settings shape every client:
 * the hhstutalent.backend system property and the agent string.
 */
package edu.raldavio.hhstutalent.provider;

import android.text.TextUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


public class HttpProvider {

	private static final int REQUEST_TIMEOUT = 15*1000;
	private static final int CONNECT_TIMEOUT = 15*1000;
	/**
	 * Empty by default, and while it stays empty getOkHttp adds no User-Agent interceptor, so
	 * OkHttp's own default User-Agent goes out.
	 */
	private static String agentStr = "";
	/**
	 * Header name that carries the SessionValue argument in the cookie-based methods.
	 */
	private static String cookieStr = "Cookie";
	/**
	 * Header name that carries the token in the BToken variants, including
	 * postEmptySportsMessageWithSendStatus, which puts its SessionValue here.
	 */
	private static String btokenStr = "BToken";
	/**
	 * Header read by the PHPSESSID extractors in getMessageWithReturnStatus and
	 * postMessageWithReturnStatus.
	 */
	private static String setCookieStr =  "Set-Cookie";
	/**
	 * Header read by getTMessageWithReturnStatus, which looks for the SESSION= cookie instead.
	 */
	private static String setCookieStr_TONGXUEPAI =  "Set-Cookie";

	/**
	 * Trust manager whose client and server checks return without throwing for any chain and which
	 * reports no accepted issuers; createSSLSocketFactory installs it in a TLS context.
	 */
	static class TrustAllCerts implements X509TrustManager
	{
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}

	/**
	 * Builds a new client on every request, so changes to agentStr or the backend property apply
	 * to the next call without a restart. The backend interceptor is added before the User-Agent
	 * one, and both only rewrite the outgoing request. Timeouts are 20 s for connect and read and
	 * 30 s for write.
	 */
	private static synchronized OkHttpClient getOkHttp(){  //获得OkHttpClient对象的方法
		OkHttpClient.Builder b = new OkHttpClient.Builder();
		// The property is checked here when the client is built, and backendUrl reads it again for
		// each request.
		if (System.getProperty(BACKEND_PROPERTY) != null) {
			b.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					// Only the URL changes; method, headers and body pass through as built by the
					// caller.
					return chain.proceed(request.newBuilder().url(backendUrl(request.url().toString())).build());
				}
			});
		}

		if (!TextUtils.isEmpty(agentStr)) {
			b.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					// header() replaces any User-Agent already on the request rather than adding a
					// second one.
					return chain.proceed(chain.request().newBuilder().header("User-Agent", agentStr).build());
				}
			});
		}

		OkHttpClient hpc = b.
				readTimeout(20, TimeUnit.SECONDS).
				connectTimeout(20, TimeUnit.SECONDS).
				writeTimeout(30, TimeUnit.SECONDS).
				build();
		return hpc;
	}

	/**
	 * 后端地址的设置（系统属性，如 http://127.0.0.1:8080）：给出时每个请求改发到此地址，路径与参数不变；
	 * 未给出时地址不变
	 */
	public static final String BACKEND_PROPERTY = "hhstutalent.backend";

	/**
	 * Keeps the path, query and fragment of url and takes the scheme, host and port from the
	 * backend property. For example, an https URL with path /api/x?y=1 against an http backend on
	 * port 8080 comes out as http, the backend host, port 8080, /api/x?y=1. An unset property, a
	 * null url or a url HttpUrl cannot parse returns url unchanged.
	 */
	public static String backendUrl(String url) {
		String backend = System.getProperty(BACKEND_PROPERTY);
		HttpUrl u = url == null ? null : HttpUrl.parse(url);
		if (backend == null || u == null) {
			return url;
		}
		// The property must be a full URL with a scheme, because to is used without a null check.
		// A backend given without a port maps to 80 for http or 443 for https, since HttpUrl
		// reports the scheme default.
		HttpUrl to = HttpUrl.parse(backend);
		return u.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
	}

	/**
	 * 信任证书
	 */
	private static SSLSocketFactory createSSLSocketFactory() {
		// Stays null if the TLS context cannot be created or initialised, because the catch below
		// discards the exception.
		SSLSocketFactory ssfFactory = null;

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and the single
			// TrustAllCerts instance decides server trust.
			sc.init(null, new TrustManager[]{new TrustAllCerts()}, new SecureRandom());

			ssfFactory = sc.getSocketFactory();
		} catch (Exception e) {
		}

		return ssfFactory;
	}


	/**
	 * Since getOkHttp builds a client per request, this applies to every later call. A null or
	 * empty value turns the User-Agent override off, because TextUtils.isEmpty is true for both.
	 */
	public static void	setAgentString(String s){
		agentStr = s;
	}

	/**
	 * Splits the joined Set-Cookie text on ';' and returns the first piece that starts exactly
	 * with PHPSESSID=. For example, "a=1; path=/;PHPSESSID=xy; path=/" gives "PHPSESSID=xy".
	 * Pieces keep their leading spaces, so only a cookie that opens its own header matches.
	 * Callers join headers with ";" and not "; " for this reason. Null input or no match gives "".
	 */
	private static String getSessionValue(String str){
		if(str == null)return "";
		String[] list = str.split(";");
		for (String aList : list) {
			if (aList.startsWith("PHPSESSID=")) {
				return aList;
			}
		}
		return "";
	}

	/**
	 * Same search as getSessionValue but for the SESSION= prefix, used by
	 * getTMessageWithReturnStatus.
	 */
	private static String getJsonSessionValue(String str){
		if(str == null)return "";
		String[] list = str.split(";");
		for (String aList : list) {
			if (aList.startsWith("SESSION=")) {
				return aList;
			}
		}
		return "";
	}


	/**
	 * Plain GET with no cookie. On success it returns {body, PHPSESSID piece or ""}; otherwise the
	 * pair stays {null, null}, so callers must test index 0 for null, not for emptiness.
	 */
	public static String[] getMessageWithReturnStatus(String url) throws IOException {
		String[] result = {null,null};


		Request request = new Request.Builder().url(url).build();

		OkHttpClient okhc = getOkHttp();
		Response response = okhc.newCall(request).execute();

		if (response.isSuccessful()) {

			Headers rspheads = response.headers();
			result[0] = String.valueOf(response.body().string());
			// OkHttp's Headers.get returns only the last value of a repeated header, so every
			// Set-Cookie header is joined and searched.
			result[1] = getSessionValue(TextUtils.join(";", rspheads.values(setCookieStr)));

		}
		response.close();
		return result;
	}
	
	
	/**
	 * Posts paramList as a form-urlencoded body with SessionValue as the Cookie header. Returns
	 * the body on a 2xx status, else "". A null paramList sends an empty form.
	 */
	public static String postMessageWithSendStatus(String url,Map<String,String> paramList,String SessionValue) throws IOException {
		String result = "";


		FormBody.Builder b = new FormBody.Builder();

		if (paramList != null) {
			for (String s : paramList.keySet()) {
				// Null values are sent as empty fields, so the form never receives null.
				if (TextUtils.isEmpty(paramList.get(s))){
					b.add(s, "");
				}else {
					b.add(s, paramList.get(s));
				}
			}
		}

		FormBody formBody = b.build();

		Request request = new Request.Builder().post(formBody).url(url).addHeader(cookieStr, SessionValue).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {

			result = String.valueOf(response.body().string());

		}
		response.close();

		return result;
	}

	/**
	 * Same form POST as postMessageWithSendStatus, but the credential goes in the BToken header
	 * instead of Cookie.
	 */
	public static String postMessageWithBtoken(String url,Map<String,String> paramList,String btoken) throws IOException {
		String result = "";


		FormBody.Builder b = new FormBody.Builder();

		if (paramList != null) {
			for (String s : paramList.keySet()) {
				if (TextUtils.isEmpty(paramList.get(s))){
					b.add(s, "");
				}else {
					b.add(s, paramList.get(s));
				}
			}
		}

		FormBody formBody = b.build();

		Request request = new Request.Builder().post(formBody).url(url).addHeader(btokenStr, btoken).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {

			result = String.valueOf(response.body().string());

		}

		response.close();
		return result;
	}

	/**
	 * Uses utf-8 only as a fallback when the response names no charset.
	 */
	public static String getMessage(String url) throws IOException {
		return getMessageWithEncode(url, "utf-8");
	}
	
	/**
	 * When the response Content-Type names a charset, OkHttp decodes with it. Otherwise the raw
	 * bytes are decoded with encode; for example, a page served as text/html with no charset and
	 * encode "gbk" is read as GBK. An unknown encode name throws UnsupportedEncodingException, an
	 * IOException, to the caller.
	 */
	public static String getMessageWithEncode(String url,String encode) throws IOException {  //get获取网页内容方法
		String strReturn = "";


		Request request = new Request.Builder().url(url).build();

		OkHttpClient okhc = getOkHttp();
		Response response = okhc.newCall(request).execute();

		if (response.isSuccessful()) {

			MediaType type = response.body().contentType();
			// Only one of string() and bytes() runs, because a response body can be consumed once.
			strReturn = type != null && type.charset() != null ? response.body().string() : new String(response.body().bytes(), encode);

		}
		response.close();
		return strReturn;
	}

	/**
	 * Form POST with no credential header; null values become empty fields as in the other form
	 * builders.
	 */
	public static String postMessage(String url,Map<String,String> paramList) throws IOException { //post获取网页内容的方法
		String strReturn = "";

		FormBody.Builder b = new FormBody.Builder();
		if (paramList != null) {
			for (String s : paramList.keySet()) {
				if (TextUtils.isEmpty(paramList.get(s))){
					b.add(s, "");
				}else {
					b.add(s, paramList.get(s));
				}
			}
		}

		FormBody formBody = b.build();

		Request request = new Request.Builder().post(formBody).url(url).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {

			strReturn = String.valueOf(response.body().string());

		}

		response.close();
		return strReturn;
	}
	
	/**
	 * GET with SessionValue sent verbatim as the Cookie header; returns the body or "".
	 */
	public static String getMessageWithStatus(String url,String SessionValue) throws IOException {  //get获取网页内容方法
		String strReturn = "";
		
		Request request = new Request.Builder().url(url).addHeader(cookieStr, SessionValue).build();
		
		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()){
			
			strReturn = String.valueOf(response.body().string());
		}

		response.close();
		return strReturn;
	}

	/**
	 * GET with the Cookie header; it returns the body from inside the success branch and "" after
	 * a non-2xx status.
	 */
	public static String getInitPassMessageWithStatus(String url,String SessionValue) throws IOException {


		Request request = new Request.Builder().url(url).addHeader(cookieStr, SessionValue).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {

			String strReturn = String.valueOf(response.body().string());
			return strReturn;
		}

		response.close();
		return "";
	}
	
	
	/**
	 * GET with SessionValue as the Cookie header; returns the body on a 2xx status, else "".
	 */
	public static String getMessageWithStatus(String url,String contentType,String SessionValue) throws IOException {  //get获取网页内容方法
		String strReturn = "";
		
		
		Request request = new Request.Builder().url(url).addHeader(cookieStr, SessionValue).build();
		
		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();

		if(response.isSuccessful()){
			
			strReturn = String.valueOf(response.body().string());
		}

		response.close();
		return strReturn;
	}

	/**
	 * Passes an empty FormBody because OkHttp requires a body for POST; the session value is the
	 * only payload.
	 */
	public static String postEmptyMessageWithSendStatus(String url,String SessionValue) throws IOException {
		String strReturn = "";
		
		FormBody.Builder b = new FormBody.Builder();

		FormBody formBody = b.build();
		
		Request request = new Request.Builder().url(url).post(formBody).addHeader(cookieStr, SessionValue).build();
		
		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()){
			
			strReturn = String.valueOf(response.body().string());

		}
		
		response.close();
		return strReturn;
	}

	/**
	 * Same empty POST as postEmptyMessageWithSendStatus, but SessionValue goes in the BToken
	 * header.
	 */
	public static String postEmptySportsMessageWithSendStatus(String url,String SessionValue) throws IOException {
		String strReturn = "";

		FormBody.Builder b = new FormBody.Builder();

		FormBody formBody = b.build();

		Request request = new Request.Builder().url(url).post(formBody).addHeader(btokenStr, SessionValue).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()){

			strReturn = String.valueOf(response.body().string());

		}

		response.close();
		return strReturn;
	}


	/**
	 * Serialises paramList with Gson via JsonProvider.createJsonString, so a one-entry map gives
	 * {"a":"1"}. It posts that as application/json with utf-8 and no credential header, and
	 * returns "" on a non-2xx status.
	 */
	public static String postJsonMessage(String url,Map<String,String> paramList) throws IOException {
		RequestBody mBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonProvider.createJsonString(paramList));
		Response response = getOkHttp().newCall(new Request.Builder().url(url).post(mBody).build()).execute();
		String strReturn = response.isSuccessful() ? String.valueOf(response.body().string()) : "";
		response.close();
		return strReturn;
	}

	/**
	 * JSON POST with SessionValue as the Cookie header.
	 */
	public static String postJsonMessageWithSendStatus(String url,Map<String,String> paramList,String SessionValue) throws IOException {
		String strReturn = "";

		String jsonStr = JsonProvider.createJsonString(paramList);


		RequestBody mBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonStr);

		Request request = new Request.Builder()
				.url(url)
				.addHeader(cookieStr, SessionValue)
				.post(mBody)
				.build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()){

			strReturn = String.valueOf(response.body().string());
		}

		response.close();
		return strReturn;

	}

	/**
	 * JSON POST with the token in the BToken header.
	 */
	public static String postJsonMessageWithBtoken(String url,Map<String,String> paramList,String btoken) throws IOException {
		String strReturn = "";

		String jsonStr = JsonProvider.createJsonString(paramList);


		RequestBody mBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonStr);

		Request request = new Request.Builder()
				.url(url)
				.addHeader(btokenStr, btoken)
				.post(mBody)
				.build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()){

			strReturn = String.valueOf(response.body().string());
		}

		response.close();
		return strReturn;

	}

	/**
	 * jsonStr is posted as given, without passing through Gson.
	 */
	public static String postJsonStrWithBtoken(String url,String jsonStr,String btoken) throws IOException {
		String strReturn = "";


		RequestBody mBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonStr);

		Request request = new Request.Builder()
				.url(url)
				.addHeader(btokenStr, btoken)
				.post(mBody)
				.build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()){

			strReturn = String.valueOf(response.body().string());
		}

		response.close();
		return strReturn;

	}

	
	
	
	/**
	 * Plain GET with no credential header.
	 */
	public static String getJsonMessage(String url) throws IOException {
		String strReturn = "";

		Request request = new Request.Builder().url(url).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		
		if(response.isSuccessful()){
			
			strReturn = String.valueOf(response.body().string());
		}
		
		response.close();
		return strReturn;
	}
	
	/**
	 * GET with SessionValue as the Cookie header. Every fetching method in JsonProvider goes
	 * through here, and each gets "" rather than null on a non-2xx status.
	 */
	public static String getJsonMessageWithStatus(String url,String SessionValue) throws IOException {
		String strReturn = "";




		Request request = new Request.Builder().url(url).addHeader(cookieStr, SessionValue).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		
		if(response.isSuccessful()){

			strReturn = String.valueOf(response.body().string());

		}
		
		response.close();
		return strReturn;
	}
	
	/**
	 * GET with the Cookie header that returns {body, SESSION piece or ""} on success and {null,
	 * null} otherwise.
	 */
	public static String[] getTMessageWithReturnStatus(String url,String SessionValue) throws IOException {  //get获取网页内容方法
		String[] result = {null,null};
		
		
		Request request = new Request.Builder().url(url).addHeader(cookieStr, SessionValue).build();
		
		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {
			
			result[0] = String.valueOf(response.body().string());
			Headers rspheads = response.headers();
			
			result[1] = getJsonSessionValue(TextUtils.join(";", rspheads.values(setCookieStr_TONGXUEPAI)));
		}
		
		
		
		response.close();
		return result;
	}
	
	/**
	 * Form POST without a cookie that returns {body, PHPSESSID piece or ""} on success and {null,
	 * null} otherwise, so a caller can take the session from the reply.
	 */
	public static String[] postMessageWithReturnStatus(String url,Map<String,String> paramList) throws IOException {

		String[] result = {null,null};
	

		FormBody.Builder b = new FormBody.Builder();

		if (paramList != null) {
			for (String s : paramList.keySet()) {
				if (TextUtils.isEmpty(paramList.get(s))){
					b.add(s, "");
				}else {
					b.add(s, paramList.get(s));
				}
			}
		}

		FormBody formBody = b.build();

		Request request = new Request.Builder()
				.post(formBody)
				.url(url)
				.build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();

		if (response.isSuccessful()) {

			result[0] = String.valueOf(response.body().string());
			Headers rspheads = response.headers();

			result[1] = getSessionValue(TextUtils.join(";", rspheads.values(setCookieStr)));
		}


		response.close();
		return result;
	}

	/**
	 * Empty-form POST with no credential header; the empty body is there because OkHttp's POST
	 * needs one.
	 */
	public static String postMessage(String url) throws IOException {
		String strReturn = "";



		FormBody.Builder b = new FormBody.Builder();

		FormBody formBody = b.build();

		Request request = new Request.Builder()
				.url(url)
				.post(formBody)
				.build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		


		if (response.isSuccessful()) {

			strReturn = String.valueOf(response.body().string());

		}

		response.close();
		return strReturn;
	}
	
	/**
	 * GET with the token in the BToken header; returns the body or "".
	 */
	public static String getJsonMessageWithBToken(String url,String btoken) throws IOException {
		String strReturn = "";




		Request request = new Request.Builder().url(url).addHeader(btokenStr, btoken).build();

		// OkHttpClient实例
		OkHttpClient client = getOkHttp();
		Response response = client.newCall(request).execute();
		
		if(response.isSuccessful()){
			
			strReturn = String.valueOf(response.body().string());
			
		}
		
		response.close();
		return strReturn;
	}
}

/*
 * Reports a live channel's ad context to a GraphQL endpoint and repeats the report every ten
 * minutes. The constructor copies configuration from a map into static fields, which both token
 * builders read, and then calls sendAdContext. Each report is queued on one background thread.
 * That thread builds a mutation body and posts it through openGraphqlConnection with two HS256
 * tokens: a day-long API token and a five-minute token bound to the body's MD5 hash. It then logs
 * the reply. A CountDownTimer calls sendAdContext again when it finishes; stopRefresh and
 * resumeRefresh cancel or restart that countdown.
 */
package app.adcontext;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

class AdContextUpdater {

  private Context context;
  /**
   * Written as the "kid" header of both tokens. Like the other static fields, it is overwritten by
   * each constructor call with a non-null context, so every instance signs with the latest values.
   */
  private static String keyId;
  /**
   * Its UTF-8 bytes are the HMAC key; Keys.hmacShaKeyFor throws unless there are at least 32 of
   * them, the HS256 minimum.
   */
  private static String secret;
  private static String appName;
  private static String appVersion;

  /**
   * When null or empty, sendAdContext sends nothing but still starts the timer.
   */
  private static String channelId;
  /**
   * When null or empty, the mutation sends an empty advertiser id with isPrivate:true.
   */
  private static String advertiserId;

  private static String deviceId;



  /**
   * Returns a token bound to one request body: its hash claim is the lowercase 32-digit hex MD5 of
   * query, and it expires 300 seconds after iat. The body must then be sent unchanged, as
   * openGraphqlConnection does.
   */
  public static String createQuerySignature(String query) {
    String md5 = null;
    long iat = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    long exp = iat + 300;
    // MD5 hash of the query
    
    try {
      // Create MessageDigest instance for MD5
      MessageDigest md = MessageDigest.getInstance("MD5");
      // Digest the query bytes
      byte[] messageDigest = md.digest(query.getBytes());
      // Interpret the hash as a positive integer
      BigInteger no = new BigInteger(1, messageDigest);
      // Convert it to hexadecimal, zero-padded to 32 digits
      md5 = no.toString(16);
      // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints as 31
      // hex digits and gets its "0" back here.
      while (md5.length() < 32) {
          md5 = "0" + md5;
      }
    } catch (NoSuchAlgorithmException e) {
        throw new RuntimeException(e);
    }

    // setClaims below replaces the whole claim set with this map, so every claim must be put here.
    Map<String, Object> claims = new HashMap<>();
    claims.put("deviceId", deviceId);
    claims.put("iat", iat);
    claims.put("exp", exp);
    claims.put("aud", "https://syncbak-api.aws.syncbak.com");
    claims.put("hash", md5);


    Map<String, Object> header = new HashMap<>();
    header.put("alg", "HS256");
    header.put("kid", keyId);
    header.put("typ", "JWT");

    final SecretKey keyDer = Keys.hmacShaKeyFor(secret.toString().getBytes(StandardCharsets.UTF_8));
    return Jwts.builder()
    .setHeader(header)
    .setClaims(claims)
    .signWith(keyDer)
    .compact();
  }

  /**
   * Builds a fresh 24-hour token (86400 seconds) on each call, with the same key and header as the
   * query signature but with device and app identity claims instead of a hash.
   */
  public static String createApiToken() {
    long iat = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    long exp = iat + 86400;
   

    Map<String, Object> claims = new HashMap<>();
    claims.put("deviceId", deviceId);
    claims.put("iat", iat);
    claims.put("exp", exp);
    claims.put("aud", "https://syncbak-api.aws.syncbak.com");
    claims.put("deviceType", 2);
    claims.put("appPlatform", "android");
    claims.put("appName", appName);
    claims.put("appVersion", appVersion);


    Map<String, Object> header = new HashMap<>();
    header.put("alg", "HS256");
    header.put("kid", keyId);
    header.put("typ", "JWT");

    final SecretKey keyDer = Keys.hmacShaKeyFor(secret.toString().getBytes(StandardCharsets.UTF_8));
    return Jwts.builder()
    .setHeader(header)
    .setClaims(claims)
    .signWith(keyDer)
    .compact();
  }

  /**
   * Builds both tokens for this body, sends it as a JSON POST and returns the connection so the
   * caller can read the response; on IOException it logs and returns null instead of throwing.
   */
  public HttpURLConnection openGraphqlConnection(String postBody) {
    try {
        URL url = new URL(graphqlUrl());
        String apiToken = createApiToken();
        String querySignature = createQuerySignature(postBody);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setRequestProperty("User-Agent", java.lang.System.getProperty("http.agent"));
        httpConn.setRequestProperty("api-token", apiToken);
        httpConn.setRequestProperty("query-signature-token", querySignature);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type","application/json");
        // getOutputStream connects, so the method and every request property must be set before
        // it; setting them afterwards throws. The bytes written must match the string hashed by
        // createQuerySignature.
        httpConn.getOutputStream().write(postBody.getBytes(StandardCharsets.UTF_8));
        httpConn.getOutputStream().close();
        return httpConn;
    } catch(IOException e) {
        Log.e("GDM", "There was an error in generateSyncbakRequest. Error: " + e.getMessage());
        return null;
    }
  }

  /**
   * The GraphQL endpoint; the system property "graphql.url" points it elsewhere, e.g. at a server on
   * this machine for runs and tests.
   */
  static String graphqlUrl(){
    return System.getProperty("graphql.url", "https://graphql-api.aws.syncbak.com/graphql");
  }
  static String getChannelId(){
    return channelId;
  }
  static String getAppVersion(){
    return appVersion;
  }

  /**
   * Does work only with a non-null context: every listed map key must be present, since a missing
   * one makes toString throw NullPointerException, and the first report is sent at once. With a
   * null context nothing is stored or sent.
   */
  AdContextUpdater(Context _context,Map ContextHolder){
    if(_context != null){
        context = _context;
    
        keyId = ContextHolder.get("apiKey").toString();
        secret = ContextHolder.get("secret").toString();
      
        appName = ContextHolder.get("appName").toString();
        ContextHolder.get("packageName").toString();
        appVersion = ContextHolder.get("version").toString();
        deviceId = ContextHolder.get("deviceId").toString();
        channelId = ContextHolder.get("channelId").toString();
        advertiserId = ContextHolder.get("idfa").toString();
        sendAdContext();
    }
  }

  /**
   * Queues one report on the executor and starts a new ten-minute timer whose onFinish calls this
   * method again, so reports repeat until the timer is cancelled. Each call replaces refreshTimer,
   * so stopRefresh reaches only the latest timer.
   */
  void sendAdContext(){
    if(context != null){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(getChannelId() != null && !getChannelId().isEmpty()) {
                    try {
                        String advertiser;

                        if(advertiserId != null && !advertiserId.isEmpty()) {
                            // The quotes are escaped for two layers: the JSON text reads \" so
                            // that, once the JSON is decoded, the GraphQL source holds "abc" for
                            // an id of abc.
                            advertiser = "advertiserId:\\\"" + advertiserId + "\\\", isPrivate:false";
                        } else {
                            advertiser = "advertiserId:\\\"\\\", isPrivate:true";
                        }
                        // The GraphQL mutation goes in the JSON body's query field with an empty
                        // variables object; referrer is empty and usPrivacyString is fixed.
                        String postparams = "{\"query\": \"mutation { updateLiveChannelAdContext(liveChannelId:\\\"" + getChannelId() + "\\\", appPlatform:ANDROID, appName:\\\"" + appName + "\\\", referrer:\\\"\\\", appVersion:\\\"" + getAppVersion() + "\\\", usPrivacyString:\\\"1---\\\", " + advertiser + ") { code success message}}\", \"variables\":{}}";
                        HttpURLConnection conn =  openGraphqlConnection(postparams);
                        // getInputStream throws IOException for status codes of 400 and up, so
                        // those reach the IOException catch and the status check below sees only
                        // other codes.
                        InputStream in = new BufferedInputStream(conn.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        in.close();
                        Log.e("RESPONSE", result.toString());

                        if(conn.getResponseCode() != 200){
                            Log.e("GDM","There was an error in SendAdContext. Status Code: " + conn.getResponseCode() + " Response Message: " + conn.getResponseMessage() +" postBody: " + postparams);
                        }
                    } catch (IOException e) {
                            Log.e("GDM","There was an error in SendAdContext. IO: "+ e.getMessage());
                    } catch (Exception e) {
                        Log.e("GDM","There was an error in SendAdContext. Error: "+ e.getMessage());
                    }
                }
            }
        });
        // Resend the ad context every ten minutes
        refreshTimer = new CountDownTimer(600000, 60000) {

            public void onTick(long millisUntilFinished) {
                Log.e("GDM","Timer still working");
            
            }

            public void onFinish() {
                sendAdContext();
            }
        }.start();
    }
  }

  /**
   * Cancels only the countdown; a report already queued on the executor still runs.
   */
  public void stopRefresh(){
    if(refreshTimer != null){
      refreshTimer.cancel();
    }
  }
  /**
   * Starts the ten-minute countdown again after stopRefresh; a running countdown starts over.
   */
  void resumeRefresh(){
    if(refreshTimer != null){
      refreshTimer.cancel();
      refreshTimer.start();
    }
  }
  private CountDownTimer refreshTimer;
  /**
   * One worker thread, so reports run one at a time in the order queued.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

}

/*
 * Translates a text by trying four requests against three services in turn, and leaves the answer
 * in the static AppState.translatedText. The constructor does the whole job. It calls the gtx
 * endpoint with extra data flags, and on an empty result or any exception it hands over to
 * translateGoogle, which calls translateDictionary, which calls translateMyMemory. Each fallback
 * is therefore a nested call that returns the shared field. The first two steps parse the first
 * line of the body with the same three shape tests, and the dictionary step uses only the object
 * form. The instance field res holds that line so a catch block can reuse it. Every call blocks on
 * the network, so the constructor has to run off the Android main thread.
 */
package melronia.englishpersiantranslate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Translator {
    /**
     * Holds the first line of the latest response. Each fallback resets it to empty first, so the
     * catch in translateDictionary reparses only a line that its own request read.
     */
    String res;

    public Translator(String str,String sl,String tl) {
        String Result;
        try {
            // A fresh client is made per request, with 10 s connect and read timeouts. A timeout
            // throws and goes to the catch, which falls back to the next step.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter("http.connection.timeout", 10000);
            httpParams.setParameter("http.socket.timeout", 10000);
            httpParams.setParameter("http.protocol.content-charset", "UTF-8");
            HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");

            HttpPost httppost = new HttpPost( AppState.googleApiUrl + "/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl="+sl+"&tl="+tl+"&q=" + str);
            HttpResponse execute = httpClient.execute(httppost);
            // Only the first line of the body is read and parsed. The 8-char buffer size does not
            // limit the length of that line.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(execute.getEntity().getContent(), StandardCharsets.UTF_8), 8);
            res = bufferedReader.readLine();
            httpClient.getConnectionManager().shutdown();
            // A line of four characters or fewer counts as no answer and goes straight to the next
            // service.
            if (res != null && res.length() > 4 ) {


                // The five-bracket test must come before the three-bracket one, because a line
                // that matches it also contains the shorter pattern. This branch joins the first
                // element of each array inside the outer first element and adds a trailing
                // newline.
                if (res.contains("[[[[[\"")) {
                    // The cast expects the outer first element to be an array. Anything else
                    // throws into the catch and falls back.
                    JSONArray jSONArray = (JSONArray) new JSONArray(res).get(0);
                    String str2 = "";
                    for (int i = 0; i < jSONArray.length(); i++) {
                        str2 = str2 + ((JSONArray) jSONArray.get(i)).get(0).toString();
                    }
                    AppState.translatedText = str2 + "\n";
                } else if (res.contains("[[[\"")) {
                    // Example: a line starting [[["A","a"],["B","b"]] joins the first elements
                    // into "AB", with nothing placed between the parts.
                    JSONArray jSONArray2 = (JSONArray) new JSONArray(res).get(0);
                    String str3 = "";
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        str3 = str3 + ((JSONArray) jSONArray2.get(i2)).get(0).toString();
                    }
                    AppState.translatedText = str3;
                } else if (res.contains("\"trans\"")) {
                    JSONObject jSONObject = new JSONObject(res);
                    // The field is cleared so that the sentences are appended to an empty start.
                    AppState.translatedText = "";
                    // getJSONArray throws when the key is absent, so a line without sentences ends
                    // in the catch and moves to the next service.
                    if (jSONObject.getJSONArray("sentences") != null) {
                        StringBuilder sb = new StringBuilder(AppState.translatedText);
                        for (int i = 0; i < jSONObject.getJSONArray("sentences").length(); i++) {
                            if (jSONObject.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                                sb.append(jSONObject.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                            }
                        }
                        AppState.translatedText = sb.toString();
                    }
                    // Dictionary terms follow after a blank line, one per line. A term is added
                    // only when the lowercased text built so far does not already contain it.
                    // Example: "Book\n\n" with terms ["book","reserve"] skips book and gives
                    // "Book\n\nreserve\n".
                    if (jSONObject.has("dict")) {
                        AppState.translatedText += "\n" + "\n";
                        for (int i = 0; i < jSONObject.getJSONArray("dict").length(); i++) {
                            if (jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms") != null) {
                                StringBuilder sb = new StringBuilder(AppState.translatedText);
                                for (int j = 0; j < jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").length(); j++) {
                                    String string = jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").getString(j);
                                    if (!sb.toString().toLowerCase(Locale.getDefault()).contains(string.toLowerCase(Locale.getDefault()))) {
                                        sb.append(string);
                                        sb.append("\n");
                                    }
                                }
                                AppState.translatedText = sb.toString();
                            }
                        }
                    }
                }
                // An empty result passes the request on to translateGoogle. Otherwise the result
                // is the answer.
                if(AppState.translatedText.length()==0) {
                    Result = translateGoogle(str, sl, tl);
                }else{
                    Result=AppState.translatedText;
                }
            }
            else {
                Result = translateGoogle(str, sl, tl);
            }
            // The constructor returns nothing, so the result is available only through
            // AppState.translatedText.
            AppState.translatedText = Result;
        }
        catch (Exception e) {
            // Any failure here, whether network, cast or JSON, moves on to translateGoogle before
            // the stack trace is printed.
            AppState.translatedText = translateGoogle(str, sl, tl);
            e.printStackTrace();
        }
    }

    // via Google Translate API
    private String translateGoogle(String str, String sl, String tl) {

        // Sends the same request without the extra dt flags and parses it with the same three
        // shape tests. An empty or failed result moves on to translateDictionary. Resetting the
        // shared text and res first means leftovers from the constructor cannot count as a result
        // here.
        String Result = "";
        AppState.translatedText = "";
        this.res = "";

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter("http.connection.timeout", 10000);
            httpParams.setParameter("http.socket.timeout", 10000);
            httpParams.setParameter("http.protocol.content-charset", "UTF-8");
            HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");

            HttpPost httppost = new HttpPost( AppState.googleApiUrl + "/translate_a/single?client=gtx&sl="+sl+"&tl="+tl+"&q=" + str);
            HttpResponse execute = httpClient.execute(httppost);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(execute.getEntity().getContent(), StandardCharsets.UTF_8), 8);
            res = bufferedReader.readLine();
            httpClient.getConnectionManager().shutdown();
            if (res != null && res.length() > 4) {
                if (res.contains("[[[[[\"")) {
                    JSONArray jSONArray = (JSONArray) new JSONArray(res).get(0);
                    String str2 = "";
                    for (int i = 0; i < jSONArray.length(); i++) {
                        str2 = str2 + ((JSONArray) jSONArray.get(i)).get(0).toString();
                    }
                    AppState.translatedText = str2 + "\n";
                } else if (res.contains("[[[\"")) {
                    JSONArray jSONArray2 = (JSONArray) new JSONArray(res).get(0);
                    String str3 = "";
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        str3 = str3 + ((JSONArray) jSONArray2.get(i2)).get(0).toString();
                    }
                    AppState.translatedText = str3;
                } else if (res.contains("\"trans\"")) {
                    JSONObject jSONObject = new JSONObject(res);
                    AppState.translatedText = "";
                    if (jSONObject.getJSONArray("sentences") != null) {
                        StringBuilder sb = new StringBuilder(AppState.translatedText);
                        for (int i = 0; i < jSONObject.getJSONArray("sentences").length(); i++) {
                            if (jSONObject.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                                sb.append(jSONObject.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                            }
                        }
                        AppState.translatedText = sb.toString();
                    }
                    if (jSONObject.has("dict")) {
                        AppState.translatedText += "\n" + "\n";
                        for (int i = 0; i < jSONObject.getJSONArray("dict").length(); i++) {
                            if (jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms") != null) {
                                StringBuilder sb = new StringBuilder(AppState.translatedText);
                                for (int j = 0; j < jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").length(); j++) {
                                    String string = jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").getString(j);
                                    if (!sb.toString().toLowerCase(Locale.getDefault()).contains(string.toLowerCase(Locale.getDefault()))) {
                                        sb.append(string);
                                        sb.append("\n");
                                    }
                                }
                                AppState.translatedText = sb.toString();
                            }
                        }
                    }
                }
                if(AppState.translatedText.length()==0) {
                    Result=translateDictionary(str, sl, tl);
                }else{
                    Result=AppState.translatedText;
                }
            }
            else {
                Result = translateDictionary(str, sl, tl);
            }
            AppState.translatedText = Result;
        }
        catch (Exception e) {
            AppState.translatedText = translateDictionary(str, sl, tl);
            e.printStackTrace();
        }

        // Returns the shared field, which now holds this step's answer or whatever the later steps
        // returned.
        return AppState.translatedText;
    }

    // using dictionary
    private String translateDictionary(String str, String sl, String tl) {
        // Dictionary step: the response line is parsed as an object with sentences and an optional
        // dict, using the same joining and term rules as above. An empty result moves on to
        // MyMemory.
        String Result="";
        AppState.translatedText = "";
        this.res = "";
        try {
            // via Google dictionary
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams param = httpClient.getParams();
            param.setParameter("http.connection.timeout", 10000);
            param.setParameter("http.socket.timeout", 10000);
            param.setParameter("http.protocol.content-charset", "UTF-8");
            // This step uses the dict-chrome-ex client on googleDictUrl and names UTF-8 as both
            // the input and output encoding.
            HttpPost httpPost = new HttpPost( AppState.googleDictUrl + "/translate_a/t?client=dict-chrome-ex&sl="+sl+"&tl="+tl+"&ie=UTF-8&oe=UTF-8&q=" + str);
            HttpProtocolParams.setUserAgent(param, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            HttpResponse response = httpClient.execute(httpPost);
            res = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8), 8).readLine();
            httpClient.getConnectionManager().shutdown();
            // Unlike the earlier steps, any non-empty line is parsed here.
            if (res != null && res.length() > 0) {
                JSONObject jSONObject = new JSONObject(res);
                AppState.translatedText = "";
                if (jSONObject.getJSONArray("sentences") != null) {
                    StringBuilder sb = new StringBuilder(AppState.translatedText);
                    for (int i = 0; i < jSONObject.getJSONArray("sentences").length(); i++) {
                        if (jSONObject.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                            sb.append(jSONObject.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                        }
                    }
                    AppState.translatedText = sb.toString();
                }
                if (jSONObject.has("dict")) {
                    AppState.translatedText += "\n" + "\n";
                    for (int i = 0; i < jSONObject.getJSONArray("dict").length(); i++) {
                        if (jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms") != null) {
                            StringBuilder sb = new StringBuilder(AppState.translatedText);
                            for (int j = 0; j < jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").length(); j++) {
                                String string = jSONObject.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").getString(j);
                                if (!sb.toString().toLowerCase(Locale.getDefault()).contains(string.toLowerCase(Locale.getDefault()))) {
                                    sb.append(string);
                                    sb.append("\n");
                                }
                            }
                            AppState.translatedText = sb.toString();
                        }
                    }
                }
                if(AppState.translatedText.length()==0) {
                    Result=translateMyMemory(str, sl, tl);
                }else{
                    Result=AppState.translatedText;
                }
            }
            else {
                Result = translateMyMemory(str, sl, tl);
            }
            AppState.translatedText = Result;
        } catch (Exception e) {
            // If a line was read but failed to parse as an object, it is retried as an array and
            // its first string is used, so ["A", ...] gives "A". An empty first string or another
            // parse error goes to MyMemory. When res is still empty from the reset, no line
            // arrived and MyMemory is called directly.
            if (res != null &&  res.length() > 0 )  {
                try {
                    AppState.translatedText=new JSONArray( res).getString(0);
                    if(AppState.translatedText.length()==0) {
                        AppState.translatedText=translateMyMemory(str, sl, tl);
                    }
                } catch (JSONException e1) {
                    AppState.translatedText=translateMyMemory(str, sl, tl);
                    e1.printStackTrace();
                }
            }
            else {
                AppState.translatedText=translateMyMemory(str, sl, tl);
                e.printStackTrace();
            }
        }
        return AppState.translatedText;
    }

    private String translateMyMemory(String str, String sl, String tl) {
        try {
            // Last step. The language pair keeps only the part of each code before the first
            // underscore, so "fa_IR" and "en" give "fa|en", sent URL-encoded as "fa%7Cen". A code
            // without an underscore is kept whole.
            String str2 = AppState.myMemoryUrl + "/api/get?q=" + str + "&langpair=" +
                    URLEncoder.encode(StringUtils.substringBefore(sl, "_") + "|" + StringUtils.substringBefore(tl, "_"), "UTF-8");
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(new HttpGet(str2));
            // Only a 200 status is parsed, reading responseData.translatedText. Other statuses and
            // any exception leave an empty string, which is the final result of the chain.
            if (response.getStatusLine().getStatusCode() == 200) {
                AppState.translatedText = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("responseData").getString("translatedText");
            } else {
                AppState.translatedText = "";
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            // On an exception the field is emptied the same way, so this step returns a string
            // rather than null.
            AppState.translatedText = "";
            e.printStackTrace();
        }
        return AppState.translatedText;
    }
}

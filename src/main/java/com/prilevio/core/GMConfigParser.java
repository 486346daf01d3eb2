/*
 * Reads a per-channel JSON config from the app's assets and hands out its values: single ID
 * strings through getChannelId and a list of ad objects through getConfigAds. Both pick the asset
 * file from GMChannel.channelName, but only while the static jsonValue is still null, so whichever
 * call comes first fixes the file for the rest of the process. getConfigAds turns each entry under
 * the ads key into a string map and, by reflection, a new instance of the matching ad class, which
 * GMAdManager then drives.
 */
package com.prilevio.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GMConfigParser {

    /**
     * Parsed config shared by both lookups and never reset here; it stays null for a channelName
     * with no matching branch or when the asset fails to parse.
     */
    static JSONObject jsonValue;

    /**
     * 拿到资源标识的json内容
     */
    public static JSONObject getLocalConfigs(Context context, String channelConfig) {
        // Lines are joined with no separator; JSON treats line breaks only as whitespace, so
        // parsing is unaffected.
        StringBuilder s = new StringBuilder();
        try (InputStreamReader is = new InputStreamReader(context.getAssets().open(channelConfig));
             BufferedReader bf = new BufferedReader(is)) {
            String line;
            while ((line = bf.readLine()) != null)
                s.append(line);
        } catch (IOException e) {
            // A missing asset or read error is logged, and whatever was read so far is still
            // parsed below.
            e.printStackTrace();
        }
        String content = s.toString();
        JSONObject resultJson = null;
        try {

            // Malformed content throws JSONException here, so the method returns null.
            resultJson = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * Returns the string stored under idKey, or an empty string when the key is absent or no
     * config is loaded, since a null jsonValue throws into the catch.
     */
    public static String getChannelId(Context mContext, String idKey) {
        // Each branch loads only while jsonValue is null; once any config is cached these checks
        // change nothing, even if channelName has changed since.
        if (GMChannel.channelName.equals("haoyoukuaibao")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "hykbConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Taptap")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "taptapConfigs.json");
            }
        } else if (GMChannel.channelName.equals("2333")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "2333Configs.json");
            }
        } else if (GMChannel.channelName.equals("4399")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "4399Configs.json");
            }
        } else if (GMChannel.channelName.equals("OPPO")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "oppoConfigs.json");
            }
        } else if (GMChannel.channelName.equals("VIVO")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "vivoConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Xiaomi")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "xiaomiConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Jiuyou")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "jiuyouConfigs.json");
            }
        } else if (GMChannel.channelName.equals("YYB")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "yybConfigs.json");
            }
        } else if (GMChannel.channelName.equals("MZ")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "mzConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Toutiao")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "toutiaoConfigs.json");
            }
        }

        String result;
        try {
            result = jsonValue.getString(idKey);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Exceptions raised outside the inner try, such as a missing ads key, a null config or an
     * entry lacking a required key, end the whole call and reach the caller;
     * GMAdManager.startLoadAds catches them and loads nothing.
     */
    public static List<Object> getConfigAds(Context mContext) throws JSONException {

        if (GMChannel.channelName.equals("haoyoukuaibao")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "hykbConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Taptap")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "taptapConfigs.json");
            }
        } else if (GMChannel.channelName.equals("2333")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "2333Configs.json");
            }
        } else if (GMChannel.channelName.equals("4399")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "4399Configs.json");
            }
        } else if (GMChannel.channelName.equals("OPPO")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "oppoConfigs.json");
            }
        } else if (GMChannel.channelName.equals("VIVO")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "vivoConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Xiaomi")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "xiaomiConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Jiuyou")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "jiuyouConfigs.json");
            }
        } else if (GMChannel.channelName.equals("YYB")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "yybConfigs.json");
            }
        } else if (GMChannel.channelName.equals("MZ")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "mzConfigs.json");
            }
        } else if (GMChannel.channelName.equals("Toutiao")) {
            if (jsonValue == null) {
                jsonValue = getLocalConfigs(mContext, "toutiaoConfigs.json");
            }
        }

        JSONObject jsonAd = new JSONObject(jsonValue.getString("ads"));
        List<Object> adList = new ArrayList<>();
        Iterator<String> iterator = jsonAd.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each entry must hold agent, type, appID, appKey, appSecrect, priority, isAvailable,
            // percentage, refreshDuration and canRefresh; getString throws on a missing one and
            // aborts the whole list.
            JSONObject newJObject = new JSONObject(jsonAd.getString(key));

            String agent = newJObject.getString("agent");

            // String map passed to initAds by most agents; position, isGiveReward, adStatus and
            // openAdFailedTimes get fixed starting values, and appID and appKey are stored under
            // the keys appid and placecode.
            Map<String, String> adConfigMap = new HashMap<>();
            adConfigMap.put("position", "");
            adConfigMap.put("agent", newJObject.getString("agent"));
            adConfigMap.put("isGiveReward", "false");
            adConfigMap.put("adStatus", "Loading");
            adConfigMap.put("openAdFailedTimes", "0");
            adConfigMap.put("type", newJObject.getString("type"));
            adConfigMap.put("appid", newJObject.getString("appID"));
            adConfigMap.put("placecode", newJObject.getString("appKey"));
            adConfigMap.put("appSectect", newJObject.getString("appSecrect"));
            adConfigMap.put("priority", newJObject.getString("priority"));
            adConfigMap.put("isAvailable", newJObject.getString("isAvailable"));
            adConfigMap.put("percentage", newJObject.getString("percentage"));
            adConfigMap.put("refreshDuration", newJObject.getString("refreshDuration"));
            adConfigMap.put("canRefresh", newJObject.getString("canRefresh"));


            try {
                // Only this branch fills the object through setters instead of initAds, so its
                // class gets no map and no Context.
                if (agent.equals("CSJ")) {

                    Class<?> clsCSJ = Class.forName("com.prilevio.csjads.CSJAds");
                    // newInstance needs a public no-argument constructor; without one the catch
                    // below logs the error and only this entry is skipped.
                    Object ccsj = clsCSJ.newInstance();

                    invoke(ccsj, "type", newJObject.getString("type"));
                    invoke(ccsj, "appid", newJObject.getString("appID"));
                    invoke(ccsj, "placecode", newJObject.getString("appKey"));
                    invoke(ccsj, "priority", newJObject.getString("priority"));

                    adList.add(ccsj);
                } else if (agent.equals("GDT")) {
                    Class<?> clsGDT = Class.forName("com.prilevio.gdt.GDTAds");
                    Object cgdt = clsGDT.newInstance();

                    Method initAds = clsGDT.getMethod("initAds", Activity.class, Map.class);
                    // mContext is passed where initAds declares an Activity, so this reflective
                    // call works only when getConfigAds gets an Activity, as startLoadAds gives
                    // it.
                    initAds.invoke(cgdt, mContext, adConfigMap);
                    adList.add(cgdt);
                } else if (agent.equals("KS")) {
                    // KS ads are skipped
                } else if (agent.equals("OPPO")) {
                    Class<?> clsOPPO = Class.forName("com.prilevio.oppoads.OppoAds");
                    Object coppo = clsOPPO.newInstance();

                    Method initAds = clsOPPO.getMethod("initAds", Activity.class, Map.class);
                    initAds.invoke(coppo, mContext, adConfigMap);
                    adList.add(coppo);

                } else if (agent.equals("VIVO")) {
                    Class<?> clsVIVO = Class.forName("com.prilevio.vivoads.VivoAds");
                    Object cVIVO = clsVIVO.newInstance();

                    Method initAds = clsVIVO.getMethod("initAds", Activity.class, Map.class);
                    initAds.invoke(cVIVO, mContext, adConfigMap);
                    adList.add(cVIVO);
                } else if (agent.equals("Xiaomi")) {
                    Class<?> clsXiaomi = Class.forName("com.prilevio.xiaomiads.XiaomiAds");
                    Object cXiaomi = clsXiaomi.newInstance();

                    Method initAds = clsXiaomi.getMethod("initAds", Activity.class, Map.class);
                    initAds.invoke(cXiaomi, mContext, adConfigMap);
                    adList.add(cXiaomi);
                } else if (agent.equals("JiuYou")) {
                    Class<?> clsJiuyou = Class.forName("com.gamaAds.JiuyouAds");
                    Object cJiuyou = clsJiuyou.newInstance();

                    Method initAds = clsJiuyou.getMethod("initAds", Activity.class, Map.class);
                    initAds.invoke(cJiuyou, mContext, adConfigMap);
                    adList.add(cJiuyou);
                }
            } catch (Exception e) {
                // Errors in one entry are logged and the loop goes on to the next key.
                Log.d("11111111", " ERROR CSJ = " + e);
                e.printStackTrace();
            }
        }

        return adList;
    }

    // calls the setter named after fieldName, e.g. "type" -> setType(value)
    private static void invoke(Object object, String fieldName, Object value) {
        // The setter is looked up with the value's runtime class as its parameter type, so for a
        // String value it must be declared as taking String exactly; a missing setter or a null
        // value is logged and skipped.
        try {
            String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            Class<?> targetCls = object.getClass();
            Method method = targetCls.getMethod(methodName, value.getClass());
            method.invoke(object, value);
        } catch (Exception e) {
            Log.d("11111111", " ERROR = " + e);
        }
    }
}

/*
 * Sends one log record over HTTP. The module name and the given strings become a single row, which
 * RestClient posts. A non-200 answer or a thrown exception is logged rather than passed to the
 * caller.
 */
package com.obbetia.logsdk.sendpack;

import com.obbetia.logsdk.http.RestCallResult;
import com.obbetia.logsdk.http.RestClient;
import com.obbetia.logsdk.logger.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class HttpPack extends ASendPack implements ISendPack{

    @Override
    public void log(String[] strArray) {
        // The row keeps moduleName first and then the strings in order, so module ASAppStart with
        // {"a","b"} gives [ASAppStart, a, b]. The outer list holds just this one row.
        List<Object> log = new ArrayList<Object>();
        log.add(moduleName);
        List<List<Object>> loglist = new ArrayList<List<Object>>();
        for (String str : strArray) {
            log.add(str);
        }
        loglist.add(log);
        RestClient client = new RestClient();
        try {
            RestCallResult result = client.callFunc(loglist);
            System.out.println("shenshu Response :: code=" + result.getErrorCode()+";"+" content="+moduleName+","+ result.getObject());
            if(result.getErrorCode()!=HttpURLConnection.HTTP_OK){
                Logger.e("shenshu", "log server answered " + result.getErrorCode() + ": " + result.getObject());
            }
        } catch (Exception e) {
            Logger.e("shenshu", "log send failed: " + e);
        }
    }

    public HttpPack(String moduleName) {
        super(moduleName);
    }

}

/*
 * Keeps a static list of weak references to PlayLangDataListener and hands each live one the
 * language JSON through notifyLangData. Adding skips a listener already present by identity, and
 * removal drops the first identical entry, the same scheme as the init registry. A listener with
 * no other strong reference can be collected and is then skipped.
 */
package com.callevex.play.sdk.manager;

import com.callevex.play.sdk.listener.PlayLangDataListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 多语言的监听
 */
public class LangListenerRegistry {
    /**
     * Entries whose listener was collected are skipped by the loops, not removed.
     */
    public static List<Reference<PlayLangDataListener>> listeners = new ArrayList<Reference<PlayLangDataListener>>();

    public static final void addListener(PlayLangDataListener listener){
        try{
            boolean exist = false;
            for(int i = 0;i<listeners.size();i++){
                if(listeners.get(i) != null && listeners.get(i).get() != null){
                    if(listeners.get(i).get() == listener){
                        exist = true;
                        break;
                    }
                }
            }
            if(!exist){
                listeners.add(new WeakReference<PlayLangDataListener>(listener));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static final void removeListener(PlayLangDataListener listener){
        try{
            int index = -1;
            for(int i = 0;i<listeners.size();i++){
                if(listeners.get(i) != null && listeners.get(i).get() != null){
                    if(listeners.get(i).get() == listener){
                        index = i;
                        break;
                    }
                }
            }
            // No match leaves index at -1 and nothing is removed; a match is removed and its
            // reference cleared.
            if(index >= 0 && index < listeners.size()){
                Reference<PlayLangDataListener> ref = listeners.remove(index);
                if(ref != null){
                    ref.clear();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * initData can be null: fetchLangData passes null when the body is not valid JSON, and
     * listeners receive that null as is.
     */
    public static final void notifyLangData(JSONObject initData){
        try{
            for(int i = 0;i<listeners.size();i++){
                // The per-listener try keeps one failing listener from stopping delivery to the
                // rest.
                try{
                    if(listeners.get(i) != null && listeners.get(i).get() != null){
                        listeners.get(i).get().onSuccess(initData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

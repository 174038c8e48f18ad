/*
 * Keeps a static list of weak references to PlayInitListener and broadcasts the SDK init outcome
 * to each live one. addListener skips a listener already present by identity, removeListener drops
 * the first identical entry and clears its reference, and notifyInitResult calls onSuccess or
 * onError. Because only weak references are held, a listener with no other strong reference can be
 * collected and is then skipped.
 */
package com.callevex.play.sdk.manager;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.listener.PlayInitListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化监听信息
 */
public class InitListenerRegistry {
    /**
     * Entries whose listener was collected stay in the list; the loops skip them rather than prune
     * them.
     */
    public static List<Reference<PlayInitListener>> listeners = new ArrayList<Reference<PlayInitListener>>();

    public static final void addListener(PlayInitListener listener){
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
                listeners.add(new WeakReference<PlayInitListener>(listener));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static final void removeListener(PlayInitListener listener){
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
            // index stays -1 when no live entry matches, so the call then does nothing.
            if(index >= 0 && index < listeners.size()){
                Reference<PlayInitListener> ref = listeners.remove(index);
                if(ref != null){
                    ref.clear();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static final void notifyInitResult(boolean success,int code,String message){
        try{
            // The init data is read only on success: after a failure there may be none stored.
            PlayInitData initData = success ? SharedPrefsHelper.getInitData() : null;
            // Both flags treat 1 as true; e.g. upgrade 1 and fu 0 give onSuccess(true, false,
            // msg).
            boolean upgrade = success && initData.upgrade == 1 ? true:false;
            boolean mandatory = success && initData.fu == 1 ? true:false;
            for(int i = 0;i<listeners.size();i++){
                // Each listener has its own try, so one that throws does not stop the others from
                // being notified.
                try{
                    if(listeners.get(i) != null && listeners.get(i).get() != null){
                        if(success){
                            listeners.get(i).get().onSuccess(upgrade,mandatory,initData.msg);
                        }else{
                            // On failure the code and message are passed on unchanged and no
                            // stored data is read.
                            listeners.get(i).get().onError(code,message);
                        }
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

/*
 * Connects to Google Play Games services and passes sign-in state and the current player id to
 * native code. checkSignIn and getPlayerId each queue exactly one invoker, whether they succeed,
 * fail asynchronously or throw synchronously, so the native side always gets an answer. signIn
 * starts the interactive sign-in and only logs its outcome. Later sign-in state must be read again
 * with checkSignIn.
 */
package com.zalbetra.vegaslive;

import android.util.Log;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.zalbetra.vegaslive.common.Global;
import com.zalbetra.vegaslive.common.IQueueableActivity;

public class GooglePlayGamesHelper {

    /**
     * The PlayGames clients used below need PlayGamesSdk initialized first. A failure is only
     * logged.
     */
    public static void init(){
        try{
            PlayGamesSdk.initialize(Global.GetMainActivity());
        }catch(Exception e){
            Log.i("GPG", e.toString());
        }
    }

    public static void checkSignIn(){
        try{
            PlayGames.getGamesSignInClient(Global.GetMainActivity()).isAuthenticated().addOnCompleteListener(task -> {
                // getResult is read only on a successful task, because of the short-circuit.
                // Authenticated becomes status 0, and anything else becomes -1.
                boolean isAuthenticated = (task.isSuccessful() && task.getResult().isAuthenticated());
                if(isAuthenticated){
                    Log.d("GPG", "checkSignIn success");
                    AddTask(new CheckSignInInvoker(0));
                }else{
                    Log.d("GPG", "checkSignIn fail");
                    AddTask(new CheckSignInInvoker(-1));
                }

            });
        }catch(Exception e){
            Log.d("GPG", e.toString());
            // A synchronous failure also reports -1, so the native callback still fires.
            AddTask(new CheckSignInInvoker(-1));
        }
    }

    static void getPlayerId(){
        try{
            PlayGames.getPlayersClient(Global.GetMainActivity()).getCurrentPlayer().addOnCompleteListener(task -> {
                // Stays empty when getResult throws, so a failed lookup reaches native code as an
                // empty id rather than an exception.
                String playerId = "";
                try{
                    playerId = task.getResult().getPlayerId();
                }catch(Exception e){
                    // on failure the player id stays empty
                }
                Log.d("GPG", "playerId: "+playerId);
                AddTask(new GetPlayerIdInvoker(playerId));
            });
        }catch(Exception e){
            Log.d("GPG", e.toString());
            AddTask(new GetPlayerIdInvoker(""));
        }
    }

    /**
     * Has no try block, so a synchronous exception reaches the caller, and no native callback is
     * queued.
     */
    public static void signIn(){
        PlayGames.getGamesSignInClient(Global.GetMainActivity())
                .signIn().addOnCompleteListener(task -> {
                    boolean isAuthenticated = (task.isSuccessful() && task.getResult().isAuthenticated());
                    if (isAuthenticated){
                        Log.d("GPG", "signin success");

                    }else{
                        // getResult is touched only on success, so a failed task logs just its
                        // exception.
                        Log.d("GPG", "signin failed: "+task.getException() +", "+(task.isSuccessful() ? task.getResult().toString() : ""));
                    }

                });
    }

    public static void AddTask(Runnable r){
        IQueueableActivity activity = (IQueueableActivity) Global.GetMainActivity();
        activity.Queue(r);
    }

    public static void AddUITask(Runnable r){
        AddUITask(r, 0);
    }

    public static void AddUITask(Runnable r, long delay){
        IQueueableActivity activity = (IQueueableActivity) Global.GetMainActivity();
        activity.QueueUITask(r, delay);
    }

    private static native void onCheckSignIn(int status);
    private static native void onGetPlayerId(String playerId);

    /**
     * Delivers the sign-in status, 0 or -1, to native code when the activity runs the queued task.
     */
    public static class CheckSignInInvoker implements Runnable {
        
        int _status = 0;
        
        public CheckSignInInvoker(int status) {
            _status = status;
        }

        @Override
        public void run() {
            onCheckSignIn(_status);
        }
    }

    public static class GetPlayerIdInvoker implements Runnable {

        String _playerId = "";

        public GetPlayerIdInvoker(String playerId) {
            _playerId = playerId;
        }

        @Override
        public void run() {
            onGetPlayerId(_playerId);
        }
    }
}

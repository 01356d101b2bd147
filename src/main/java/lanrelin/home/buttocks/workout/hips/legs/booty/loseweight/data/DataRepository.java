/*
 * Singleton that loads workout menu entries and workout step data from JSON and splits each set
 * into three lists by exact workout name. It also offers SharedPreferences helpers. initData reads
 * the bundled menu asset synchronously, then loads step data. When a network is active, that data
 * comes from a Firebase Storage download, whose text is also written to a cache file. Otherwise,
 * or when the download fails, it comes from that cache file or the bundled asset on an io worker.
 * The step lists are filled asynchronously, so they can still be empty just after initData
 * returns.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.MyApplication;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.DataBean;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.JsonData;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

public class DataRepository {

    /**
     * Names are compared exactly against each entry's workout_name; entries matching none of the
     * three are skipped.
     */
    private final String SEVEN_MINUTE = "7 MINUTE";
    private final String BOOTY_SHAPER = "BOOTY SHAPER";
    private final String BUTT_BLASTER = "BUTT BLASTER";
    /**
     * File name of the cached download inside the app cache directory.
     */
    private final String WORK_OUT = "work_out";
    /**
     * Asset base name, opened as jsondata/workout_v2.1.0.json.
     */
    private final String WORK_OUT_ASSETS = "workout_v2.1.0";

    /**
     * Filled by setEveryStepData from the menu asset; each getter returns these same list objects.
     */
    private ArrayList<DataBean> listForSevenMin = new ArrayList<>();
    private ArrayList<DataBean> listForShaper = new ArrayList<>();
    private ArrayList<DataBean> listForBlaster = new ArrayList<>();

    /**
     * Whole parsed step list, replaced on each successful parse; getFromLocalCase checks it for
     * null to detect that nothing usable was parsed.
     */
    private ArrayList<JsonData> mFireBaseJsonData;
    /**
     * Appended to by setJsonDataStep each time step data is parsed.
     */
    private ArrayList<JsonData> mFireBaseJsonDataForSevenMin = new ArrayList<>();
    private ArrayList<JsonData> mFireBaseJsonDataForShaper = new ArrayList<>();
    private ArrayList<JsonData> mFireBaseJsonDataForBlaster = new ArrayList<>();

    private Gson gson;

    /**
     * Created on first use and shared by every parse in this class.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * If empty, reparses the menu asset on the calling thread and returns the same list, which
     * stays empty if the asset is missing or has no entry with this name.
     */
    public ArrayList<DataBean> getListForSevenMin() {
        if (listForSevenMin.isEmpty()) {
            getTeachList();
            return listForSevenMin;
        }
        return listForSevenMin;
    }

    public ArrayList<DataBean> getListForShaper() {
        if (listForShaper.isEmpty()) {
            getTeachList();
            return listForShaper;
        }
        return listForShaper;
    }

    public ArrayList<DataBean> getListForBlaster() {
        if (listForBlaster.isEmpty()) {
            getTeachList();
            return listForBlaster;
        }
        return listForBlaster;
    }

    /**
     * Private, so getInstance is the only way to get the repository.
     */
    private DataRepository() {
    }

    public ArrayList<JsonData> getFireBaseJsonData() {
        return mFireBaseJsonData;
    }

    public ArrayList<JsonData> getFireBaseJsonDataForSevenMin() {
        return mFireBaseJsonDataForSevenMin;
    }

    public ArrayList<JsonData> getFireBaseJsonDataForShaper() {
        return mFireBaseJsonDataForShaper;
    }

    public ArrayList<JsonData> getFireBaseJsonDataForBlaster() {
        return mFireBaseJsonDataForBlaster;
    }

    /**
     * Uses the application context so callers need no Context; MODE_PRIVATE keeps the file to this
     * app.
     */
    public SharedPreferences getSharedPreferences(String fileName) {
        return MyApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getSpBooleanValue(String fileName, String propertyName, boolean defaultValue) {
        return getSharedPreferences(fileName).getBoolean(propertyName, defaultValue);
    }

    public String getSpStringValue(String fileName, String propertyName, String defaultStr) {
        return getSharedPreferences(fileName).getString(propertyName, defaultStr);
    }

    /**
     * The holder class is initialized on the first call and only once, so every caller gets the
     * same instance.
     */
    public static DataRepository getInstance() {
        return DataHolder.INSTANCE;
    }

    private static class DataHolder {
        public static final DataRepository INSTANCE = new DataRepository();
    }

    /**
     * Reads propertyName on an io thread, then always sets ContastPool.ISFIRST to false in the
     * same file, whatever propertyName was. The value read before that write reaches consumer on
     * the main thread, and errors are dropped. On a first run with no stored key and dValue true,
     * the consumer gets true; a later call for ISFIRST gets false.
     */
    @SuppressLint("CheckResult")
    public void getBooleanValue(final Consumer<Boolean> consumer, final String spName, final String propertyName, final boolean dValue) {
        // 新建被观察者 Observable
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // Skips the read and write if the subscriber was disposed before the io thread
                // ran.
                if (!e.isDisposed()) {
                    SharedPreferences sp = getSharedPreferences(spName);


                    boolean isFirst = sp.getBoolean(propertyName, dValue);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean(ContastPool.ISFIRST, false);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    edit.apply();

                    e.onNext(isFirst);
                    e.onComplete();
                }


            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // errors are ignored
                    }
                });
    }

    /**
     * Returns false when there is no active network; true only means a link is up, not that
     * Firebase can be reached.
     */
    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * The menu lists are ready when this returns; the step lists may be filled later by a download
     * or an io worker.
     */
    public void initData() {
        log("DataRepository initData");
        getTeachList();
        getWorkoutData();
    }

    /**
     * A missing asset gives a null string, which Gson turns into null, so setEveryStepData leaves
     * the lists unchanged. Malformed JSON throws and is only logged.
     */
    public void getTeachList() {
        log("DataRepository getTeachList");
        String jsonString = getJsonFromAsset("menu");
        try {
            ArrayList<DataBean> menuList = getGson().fromJson(jsonString, new TypeToken<ArrayList<DataBean>>() {
            }.getType());
            setEveryStepData(menuList);
        } catch (Exception e) {
            LogUtil.i("DataRepository", "读取menu失败:" + e.getMessage());
        }

    }

    /**
     * Returns true when the lists were kept as they were or the loop stopped at a null name, and
     * false otherwise; getTeachList ignores it.
     */
    private boolean setEveryStepData(ArrayList<DataBean> menuList) {
        if (menuList == null) {
            return false;
        }

        //同一次进程不反复添加
        if (listForSevenMin.size() > 0 && listForShaper.size() > 0 && listForBlaster.size() > 0) {
            return true;
        }

        if (listForSevenMin.size() > 0) {
            listForSevenMin.clear();
        }
        if (listForShaper.size() > 0) {
            listForShaper.clear();
        }
        if (listForBlaster.size() > 0) {
            listForBlaster.clear();
        }

        for (int i = 0; i < menuList.size(); i++) {
            DataBean dataBean = menuList.get(i);
            String workout_name = dataBean.getWorkout_name();
            // A null name ends the loop: entries before it stay sorted and later entries are
            // dropped.
            if (workout_name == null) {
                return true;
            }

            // String switch compares with equals, so case and spacing must match exactly; there is
            // no default branch.
            switch (workout_name) {
                case SEVEN_MINUTE:
                    listForSevenMin.add(dataBean);
                    break;
                case BOOTY_SHAPER:
                    listForShaper.add(dataBean);
                    break;
                case BUTT_BLASTER:
                    listForBlaster.add(dataBean);
                    break;
            }
        }
        return false;

    }


    /**
     * Only exceptions thrown synchronously here fall back to the bundled asset on the calling
     * thread; a failed download is handled by its failure listener instead.
     */
    private void getWorkoutData() {
        try {
            boolean isLoadFirebase = hasConnection();

            if (!isLoadFirebase) {
                getFromLocalCase();
            } else {
                getFireBaseData();
            }
        } catch (Exception e) {
            String workout = getJsonFromAsset(WORK_OUT_ASSETS);
            json2List(workout);
        }
    }

    private void getFireBaseData() {
        LogUtil.i("getFireBaseJsonData:");
        // Path is relative to the root of the default storage bucket.
        StorageReference oog106s = FirebaseStorage.getInstance().getReference().child("json/oog106_v2.0.json");
        // Limit is 1024 * 1024 = 1,048,576 bytes; a larger file fails the task and goes to
        // onFailure.
        oog106s.getBytes(1024 * 1024)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        String jsonString = new String(bytes);
                        json2List(jsonString);
                        // The raw text is cached whether or not it parsed, so later offline runs
                        // read this file first.
                        writeStringToFile(jsonString);
                        LogUtil.i("successToLoadFirebaseData:");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        LogUtil.i("failToLoadFirebaseData,exception=" + e.toString());
                        getFromLocalCase();
                    }
                });
    }

    private void writeStringToFile(final String jsonString) {
        // A worker of its own, disposed at the end of run.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {

                FileWriter fw = null;
                BufferedWriter bw = null;
                try {
                    File file = getCacheFile();

                    // FileWriter opens in overwrite mode, so each download replaces the earlier
                    // cached text.
                    if (file != null && !file.exists()) {
                        boolean newFile = file.createNewFile();
                        String fileName = file.getAbsolutePath();
                        log(fileName + "--创建：" + newFile);
                    }
                    fw = new FileWriter(file);
                    bw = new BufferedWriter(fw);

                    bw.write(jsonString);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the BufferedWriter flushes it and closes the FileWriter, so the
                    // second close has no further effect.
                    try {
                        if (bw != null) {
                            bw.close();
                        }
                        if (fw != null) {
                            fw.close();
                        }
                    } catch (Exception e) {
                        // close failures are ignored
                    }
                }
                worker.dispose();

            }
        });
    }

    private void getFromLocalCase() {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                // A downloaded cache wins over the bundled asset. The asset is used when there is
                // no cache dir, no cached file or none that parses.
                File file = getCacheFile();
                // No cache directory means no cached file, so only the bundled asset is available.
                if (file == null) {
                    String menuJson = getJsonFromAsset(WORK_OUT_ASSETS);
                    json2List(menuJson);
                } else {
                    if (!file.exists()) {
                        LogUtil.i("work_out本地文件不存在");
                        String menuJson = getJsonFromAsset(WORK_OUT_ASSETS);
                        json2List(menuJson);
                    } else {
                        // An unreadable file yields an empty string, which json2List ignores.
                        // mFireBaseJsonData then stays null and the check below reads the asset.
                        String menuJson1 = readStringFromFile(file);
                        json2List(menuJson1);
                        // A cached file that does not parse leaves the data unset, so the bundled
                        // asset is read instead.
                        if (mFireBaseJsonData == null) {
                            json2List(getJsonFromAsset(WORK_OUT_ASSETS));
                        }
                    }
                }
                worker.dispose();
            }
        });
    }

    /**
     * Returns cacheDir/work_out, or null when the context gives no cache directory.
     */
    private File getCacheFile() {
        File cacheDir = MyApplication.getAppContext().getCacheDir();
        if (cacheDir == null) {
            return null;
        } else {
            return new File(cacheDir, WORK_OUT);
        }
    }

    /**
     * An empty string leaves the data untouched. Null passes this check, and Gson returns null for
     * it, so the whole list becomes null. A parse error leaves the previous list in place.
     */
    private void json2List(String jsonFromMap) {
        if (jsonFromMap != null && jsonFromMap.equals("")) {
            return;
        }

        try {
            mFireBaseJsonData = getGson().fromJson(jsonFromMap, new TypeToken<ArrayList<JsonData>>() {
            }.getType());
            setJsonDataStep();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sorts by the same exact names as setEveryStepData, but appends without clearing and stops at
     * the first null name, returning true; otherwise it returns false.
     */
    private boolean setJsonDataStep() {

        if (mFireBaseJsonData != null) {
            int size = mFireBaseJsonData.size();
            for (int i = 0; i < size; i++) {
                JsonData jsonData = mFireBaseJsonData.get(i);
                String workout_name = jsonData.getWorkout_name();

                if (workout_name == null) {
                    return true;
                }

                switch (workout_name) {
                    case SEVEN_MINUTE:
                        mFireBaseJsonDataForSevenMin.add(jsonData);
                        break;
                    case BOOTY_SHAPER:
                        mFireBaseJsonDataForShaper.add(jsonData);
                        break;
                    case BUTT_BLASTER:
                        mFireBaseJsonDataForBlaster.add(jsonData);
                        break;
                }
            }
        }
        return false;
    }


    /**
     * Adds a newline after every line, so "a\nb" is returned as "a\nb\n" and an empty file gives
     * "". An I/O error returns whatever was read before it.
     */
    private String readStringFromFile(File file) {
        StringBuilder result = new StringBuilder();
        try {
            FileReader fw = new FileReader(file);
            BufferedReader bw = new BufferedReader(fw);

            String str;
            while ((str = bw.readLine()) != null) {
                result.append(str + "\n");

            }
            bw.close();
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Sizes the buffer from available() and fills it with one read(). Returns null when the asset
     * cannot be opened, and callers pass that null on to Gson.
     */
    private String getJsonFromAsset(String name) {
        String result = null;
        try {
            log("读取assets目录下的:" + name + "文件");
            InputStream is = MyApplication.getAppContext().getResources().getAssets().open("jsondata/" + name + ".json");
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            is.close();

            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            log("读取assets目录下的:" + name + "文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Empty body, so messages sent here are dropped, while LogUtil calls are still made.
     */
    private void log(String msg) {
    }

}

// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
// Offline packages are local files: "downloading" a city writes its package file
// (<files>/amap_offline/<adcode>.dat, copied from the directory in the system property
// amap.offline.source when it holds one, else generated at the catalogued size) in steps,
// reporting progress; pause stops between steps and a later download resumes; remove deletes it.
// The system property amap.offline.stepMillis paces the steps like a network would (default none).
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);
        void onCheckUpdate(boolean hasNew, String name);
        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }

    /** province|provinceCode|city|adcode|pinyin|jianpin|size in bytes */
    private static final String[] CATALOGUE = {
            "北京市|110000|北京市|110000|beijing|bj|262144",
            "上海市|310000|上海市|310000|shanghai|sh|262144",
            "广东省|440000|广州市|440100|guangzhou|gz|196608",
            "广东省|440000|深圳市|440300|shenzhen|sz|196608",
            "浙江省|330000|杭州市|330100|hangzhou|hz|131072",
    };
    private static final int STEPS = 8;

    private final OfflineMapDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<>();
    private final File dir;
    private OfflineLoadedListener loadedListener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        dir = new File(context.getFilesDir(), "amap_offline");
        // The province and city lists come only from the five catalogue entries above, while the
        // SDK's lists cover every region it offers offline maps for. Each city's starting progress
        // and state are read back from the length of its package file.
        for (String line : CATALOGUE) {
            String[] f = line.split("\\|");
            OfflineMapProvince province = null;
            for (OfflineMapProvince p : provinces) if (p.getProvinceCode().equals(f[1])) province = p;
            if (province == null) {
                province = new OfflineMapProvince();
                province.setProvinceName(f[0]);
                province.setProvinceCode(f[1]);
                provinces.add(province);
            }
            OfflineMapCity city = new OfflineMapCity();
            city.setCity(f[2]);
            city.setAdcode(f[3]);
            city.setCode(f[3]);
            city.setPinyin(f[4]);
            city.setJianpin(f[5]);
            city.setSize(Long.parseLong(f[6]));
            city.setVersion("1");
            city.setUrl(new File(dir, f[3] + ".dat").toURI().toString());
            long have = packageFile(city).length();
            city.setCompleteCode((int) (have * 100 / city.getSize()));
            city.setState(have == 0 ? OfflineMapStatus.CHECKUPDATES
                    : have >= city.getSize() ? OfflineMapStatus.SUCCESS : OfflineMapStatus.PAUSE);
            province.getCityList().add(city);
        }
    }

    public void setOnOfflineLoadedListener(OfflineLoadedListener l) {
        loadedListener = l;
        // The verify callback is posted to the main looper as soon as a listener is set, since
        // there is no offline data to check here. The SDK calls it after verifying its local
        // offline data.
        main.post(() -> { if (loadedListener != null) loadedListener.onVerifyComplete(); });
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(provinces);
    }

    public synchronized ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> all = new ArrayList<>();
        for (OfflineMapProvince p : provinces) all.addAll(p.getCityList());
        return all;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> done = new ArrayList<>();
        for (OfflineMapCity c : getOfflineMapCityList()) if (c.getState() == OfflineMapStatus.SUCCESS) done.add(c);
        return done;
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> busy = new ArrayList<>();
        for (OfflineMapCity c : getOfflineMapCityList()) {
            int s = c.getState();
            if (s == OfflineMapStatus.LOADING || s == OfflineMapStatus.WAITING || s == OfflineMapStatus.PAUSE) busy.add(c);
        }
        return busy;
    }

    public OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapCity c : getOfflineMapCityList()) if (c.getCity().equals(name)) return c;
        return null;
    }

    public void downloadByCityName(String name) {
        OfflineMapCity city = name == null ? null : getItemByCityName(name);
        if (city == null) {
            report(OfflineMapStatus.START_DOWNLOAD_FAILD, 0, name);
            return;
        }
        if (city.getState() == OfflineMapStatus.SUCCESS || city.getState() == OfflineMapStatus.LOADING
                || city.getState() == OfflineMapStatus.WAITING) {
            return;
        }
        city.setState(OfflineMapStatus.WAITING);
        report(OfflineMapStatus.WAITING, city.getcompleteCode(), name);
        worker.execute(() -> download(city));
    }

    private void download(OfflineMapCity city) {
        if (city.getState() != OfflineMapStatus.WAITING) return;
        city.setState(OfflineMapStatus.LOADING);
        File file = packageFile(city);
        String source = System.getProperty("amap.offline.source");
        File from = source == null ? null : new File(source, city.getAdcode() + ".dat");
        long size = from != null && from.isFile() ? from.length() : city.getSize();
        city.setSize(size);
        dir.mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw");
             InputStream in = from != null && from.isFile() ? new FileInputStream(from) : null) {
            long done = out.length();
            if (in != null) in.skip(done);
            out.seek(done);
            byte[] chunk = new byte[(int) Math.max(1, size / STEPS)];
            while (done < size) {
                if (city.getState() != OfflineMapStatus.LOADING) return;
                int n = (int) Math.min(chunk.length, size - done);
                if (in != null) n = Math.max(0, in.read(chunk, 0, n));
                else for (int i = 0; i < n; i++) chunk[i] = (byte) ((done + i) & 0xff);
                if (n == 0) throw new IOException("short source package");
                out.write(chunk, 0, n);
                done += n;
                city.setCompleteCode((int) (done * 100 / size));
                report(OfflineMapStatus.LOADING, city.getcompleteCode(), city.getCity());
                long pace = Long.getLong("amap.offline.stepMillis", 0L);
                if (pace > 0) {
                    try {
                        Thread.sleep(pace);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            // No package is unpacked here: UNZIP is reported and followed at once by SUCCESS,
            // whereas the SDK decompresses the downloaded data between these two states.
            city.setState(OfflineMapStatus.UNZIP);
            report(OfflineMapStatus.UNZIP, 100, city.getCity());
            city.setState(OfflineMapStatus.SUCCESS);
            report(OfflineMapStatus.SUCCESS, 100, city.getCity());
        } catch (IOException e) {
            city.setState(OfflineMapStatus.EXCEPTION_SDCARD);
            report(OfflineMapStatus.EXCEPTION_SDCARD, city.getcompleteCode(), city.getCity());
        }
    }

    public void pause() {
        for (OfflineMapCity c : getDownloadingCityList()) pauseByName(c.getCity());
    }

    public void pauseByName(String name) {
        OfflineMapCity city = getItemByCityName(name);
        if (city != null && (city.getState() == OfflineMapStatus.LOADING || city.getState() == OfflineMapStatus.WAITING)) {
            city.setState(OfflineMapStatus.PAUSE);
            report(OfflineMapStatus.PAUSE, city.getcompleteCode(), name);
        }
    }

    public void stop() {
        pause();
    }

    public void remove(String name) {
        OfflineMapCity city = getItemByCityName(name);
        if (city == null) {
            main.post(() -> listener.onRemove(false, name, "no such city"));
            return;
        }
        city.setState(OfflineMapStatus.STOP);
        worker.execute(() -> {
            boolean ok = !packageFile(city).exists() || packageFile(city).delete();
            if (ok) {
                city.setCompleteCode(0);
                city.setState(OfflineMapStatus.CHECKUPDATES);
            }
            main.post(() -> listener.onRemove(ok, name, ok ? "" : "delete failed"));
        });
    }

    public void destroy() {
        pause();
        worker.shutdown();
    }

    private File packageFile(City city) {
        return new File(dir, city.getAdcode() + ".dat");
    }

    private void report(int status, int code, String name) {
        main.post(() -> listener.onDownload(status, code, name));
    }
}

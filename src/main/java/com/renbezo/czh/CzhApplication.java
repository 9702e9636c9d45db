/*
 * Sets up process-wide state when the app starts and holds it for the screens. onCreate stores the
 * instance in a static field and loads two asset JSON files into ordered maps. It then reads the
 * package version and initialises persistence, the cache file helper, the image loader, the map
 * SDK, an external-storage folder and crash reporting. Last, it starts loading a saved area list
 * on a background thread. Screens reach the data through getInstance: the province, letter and
 * category maps are filled during onCreate, while the area list may still be null for a short time
 * after it.
 */
package com.renbezo.czh;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.renbezo.czh.entities.AreaProvince;
import com.renbezo.czh.entities.user.car.CarSelect;
import com.renbezo.czh.utils.CacheFileManager;
import com.renbezo.czh.utils.PersistentHelper;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EApplication
public class CzhApplication extends Application {

	/**
	 * Set in onCreate and null before it; getInstance returns it.
	 */
	private static CzhApplication mContext;
	private String installationId;
	private String versionName;
	private int versionCode;
	/**
	 * Image paths shared by all screens through the one Application object; addImage appends, so
	 * duplicates are kept, and clear empties the list.
	 */
	private List<String> imageList = new ArrayList<String>();
	private Map<String, List<String>> carno;
	private Map<String, List<String>> category;

	public List<String> getImageList() {
		return imageList;
	}

	public void addImage(ArrayList<String> list) {
		imageList.addAll(list);
	}

	public void addImage(String image) {
		imageList.add(image);
	}

	public void clear() {
		imageList.clear();
	}

	public static CzhApplication getInstance() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before initCarno and initCategory, which read assets through this static
		// field rather than through this.
		mContext = this;
		initCarno();
		initCategory();
		initVersionInfo();
		PersistentHelper.init(this);
		CacheFileManager.init(this);
		initImageLoader(getApplicationContext());
		// 百度地图 SDK 初始化
		initMap();
		initDirs();
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// Runs last and off the main thread, so getArea can return null right after start;
		// AreaChooseActivity copes by loading the list itself.
		initArea();
	}

	List<AreaProvince> area;

	@Background
	void initArea() {
		area = (List<AreaProvince>) PersistentHelper.getInstance().readObject("area");
	}

	public List<AreaProvince> getArea() {
		return area;
	}

	public void setArea(List<AreaProvince> area) {
		this.area = area;
	}

	List<CarSelect> carData;

	public List<CarSelect> getCarData() {
		return carData;
	}

	public void setCarData(List<CarSelect> carData) {
		this.carData = carData;
	}

	/**
	 * Creates a CJM_CZH folder at the root of external storage. Returns false when storage is not
	 * mounted or mkdir throws, otherwise true, since the boolean from mkdir is not read. onCreate
	 * ignores the result.
	 */
	boolean initDirs() {
		boolean result = false;
		String mSDCardPath = getSdcardDir();
		if (mSDCardPath != null) {
			File dir = new File(mSDCardPath, "CJM_CZH");
			if (!dir.exists()) {
				try {
					dir.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Returns the external storage root path only while it is mounted, else null.
	 */
	public String getSdcardDir() {
		return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().toString() : null;
	}

	void initMap() {
		SDKInitializer.initialize(this);
	}

	/**
	 * Reads carno.json whole and parses it as an array of objects, each with a name and a result
	 * array of strings, mapping name to list. Every whitespace character is removed before
	 * parsing, including any inside values. The LinkedHashMap keeps file order, which
	 * getProvinceList then follows. On a parse error partway through, the map keeps the entries
	 * read before it; if the file cannot be read, the map stays null.
	 */
	void initCarno() {
		StringBuffer sb = new StringBuffer();
		try {
			AssetManager assetManager = mContext.getAssets();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open("carno.json")));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			bufferedReader.close();
			String jsonStr = sb.toString().replaceAll("\\s*", "");
			carno = new LinkedHashMap<String, List<String>>();
			try {
				JSONArray array = new JSONArray(jsonStr);
				JSONObject object;
				JSONArray result;
				List<String> resultList;
				int len = array.length();
				for (int i = 0; i < len; i++) {
					object = array.optJSONObject(i);
					resultList = new ArrayList<String>();
					result = object.optJSONArray("result");
					for (int j = 0; j < result.length(); j++) {
						resultList.add(result.getString(j));
					}
					carno.put(object.getString("name"), resultList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Copies the keys, so callers may change the returned list without touching the map.
	 */
	public List<String> getProvinceList() {
		List<String> provinceList = new ArrayList<String>();
		for (String province : carno.keySet()) {
			provinceList.add(province);
		}
		return provinceList;
	}

	/**
	 * Returns the map's own list, or null for a name not found in the file.
	 */
	public List<String> getAlphaList(String name) {
		return carno.get(name);
	}

	/**
	 * Same parsing as initCarno, applied to category.json; getCategory hands out the map itself.
	 */
	void initCategory() {
		StringBuffer sb = new StringBuffer();
		try {
			AssetManager assetManager = mContext.getAssets();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(assetManager.open("category.json")));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			bufferedReader.close();
			String jsonStr = sb.toString().replaceAll("\\s*", "");
			category = new LinkedHashMap<String, List<String>>();
			try {
				JSONArray array = new JSONArray(jsonStr);
				JSONObject object;
				JSONArray result;
				List<String> resultList;
				int len = array.length();
				for (int i = 0; i < len; i++) {
					object = array.optJSONObject(i);
					resultList = new ArrayList<String>();
					result = object.optJSONArray("result");
					for (int j = 0; j < result.length(); j++) {
						resultList.add(result.getString(j));
					}
					category.put(object.getString("name"), resultList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	public Map<String, List<String>> getCategory() {
		return category;
	}

	/**
	 * On any failure versionName stays null and versionCode stays 0.
	 */
	void initVersionInfo() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
	}

	void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal work.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		// 2 * 1024 * 1024 = 2,097,152 bytes for the in-memory cache; with
		// denyCacheImageMultipleSizesInMemory only one decoded size per image is kept.
		config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024);
		// 7 * 24 * 60 * 60 = 604,800 s, so cached files older than seven days are loaded again.
		// The cache names its files itself: the loader reads no name generator or size once it
		// is given a cache.
		config.diskCache(new LimitedAgeDiskCache(StorageUtils.getOwnCacheDirectory(this, "czh/images"), null,
				new Md5FileNameGenerator(), 7 * 24 * 60 * 60L));
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO starts the most recently requested image first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// One placeholder drawable serves for an empty URI, while loading and on failure; images
		// are cached both in memory and on disk by default.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default294x294).showImageOnLoading(R.drawable.default294x294)
				.showImageOnFail(R.drawable.default294x294).cacheInMemory(true).cacheOnDisk(true).build();
		config.defaultDisplayImageOptions(options);
		ImageLoader.getInstance().init(config.build());
	}

	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}

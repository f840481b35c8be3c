/*
 * Holds one update offer read from a string map: download url, apk name, md5 string, description,
 * prompt type, version codes and a force flag, plus a downloaded flag that only the setter
 * changes. The constructor fills each field from the map, or from a default when that field's key
 * is absent.
 */
package app.update.dialog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

public class UpdateConfig{

	public int versionCode;

	public int minVersionCode;
	public int promptType;

	public String url;
	public String description;
	public String apkName;
	public String md5;

	public boolean forceUpdate;
	public boolean downloaded;

	/**
	 * A null map leaves every field at its Java default: 0, null or false.
	 */
	public UpdateConfig(HashMap<String, String> map) {
		if (map != null) {
			// parseBoolean yields true only for the text "true" in any letter case, so the empty
			// default gives false.
			this.forceUpdate = Boolean.parseBoolean(getValueOrDefault(map, StringDecoder2.decode(new byte[] {}, 169), ""));
			this.apkName = getValueOrDefault(map, StringDecoder2.decode(new byte[] {}, 21), "");
			this.description = getValueOrDefault(map, StringDecoder.decode(new byte[] {}, 9), "");
			this.url = getValueOrDefault(map, StringDecoder.decode(new byte[] {}, 78), "");
			this.md5 = getValueOrDefault(map, StringDecoder2.decode(new byte[] {}, 150), "");
			// parseInt throws NumberFormatException for any non-numeric text, including an empty
			// string stored under the key.
			this.promptType = Integer.parseInt(getValueOrDefault(map, StringDecoder2.decode(new byte[] {}, 211), StringDecoder.decode(new byte[] {}, 201)));
			this.versionCode = Integer.parseInt(getValueOrDefault(map, StringDecoder2.decode(new byte[] {}, 131), StringDecoder.decode(new byte[] {}, 211)));
			this.minVersionCode = Integer.parseInt(getValueOrDefault(map, StringDecoder2.decode(new byte[] {}, 39), StringDecoder2.decode(new byte[] {}, 17)));
		}
	}

	public int getPromptType() {
		return promptType;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public int getMinVersionCode() {
		return minVersionCode;
	}

	public String getDescription() {
		return description;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public String getApkName() {
		return apkName;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setDelay(long onDownloadDelay){
	}

	/**
	 * A key that is present but mapped to null returns null, not the default, because only
	 * containsKey decides.
	 */
	public final String getValueOrDefault(HashMap<String, String> map, String key, String defValue) {
		if (map.containsKey(key)) {
			return map.get(key);
		}
		return defValue;
	}

}

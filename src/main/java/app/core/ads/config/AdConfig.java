/*
 * Builds ad settings from one JSON object. The constructor reads two integers and up to two
 * Placement objects, an optional ItemGroup from an array, and a list of NamedItem entries that is
 * also indexed by name. Each key comes from a StringDecoder or StringDecoder2 decode call. The
 * nested classes are non-static inner classes, so only an AdConfig instance can create them, and
 * the constructor does so. Any exception is printed, and the fields filled before it keep their
 * values.
 */
package app.core.ads.config;

import app.config.codec.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig
{

    public String simpleName;
    public int sortOrder;
    public int version;
    public Placement interstitial;
    public Placement rewardVideo;
    public ItemGroup groups;
    public List<NamedItem> items;
    public HashMap<String, NamedItem> itemsByName;

    /**
     * When the input is null, the constructor returns before items and itemsByName are created, so
     * both stay null along with the placements and groups. Callers must check for null even though
     * the other paths always create both collections.
     */
    public AdConfig(JSONObject adj)
    {
        super();

        simpleName = AdConfig.class.getSimpleName();

        if (adj == null)
        {
            // A missing object is only logged. The constructor does not throw, so callers get an
            // instance with default fields.
            Logger.logTrace(simpleName, StringDecoder.decode(new byte[]{}, 45)

            );
            return;
        }

        try
        {
            // optInt returns 0 for a missing or non-numeric key, so zero here cannot be told apart
            // from a stored zero.
            sortOrder = adj
                    .optInt(StringDecoder2.decode(new byte[]{77, 86, 107, 50, 81, 82, 53, 122, 69, 109, 111, 61, 10}, 66));

            version = adj.optInt(StringDecoder2.decode(new byte[]{}, 166)

            );

            // The interstitial is built only when this key holds an object. Otherwise it stays
            // null and, unlike the reward video, nothing is logged.
            if (adj.optJSONObject(StringDecoder.decode(new byte[]{}, 196)

            ) != null)
            {
                interstitial = new Placement(
                        adj.optJSONObject(StringDecoder2.decode(new byte[]{}, 240)

                        )
                );
            }

            if (adj.optJSONObject(StringDecoder.decode(new byte[]{}, 143)

            ) != null)
            {
                rewardVideo = new Placement(
                        adj.optJSONObject(StringDecoder2.decode(new byte[]{}, 29)

                        )
                );
            }
            else
            {
                // Reached when the reward video object is absent, leaving rewardVideo null.
                Logger.logTrace(simpleName, StringDecoder2.decode(new byte[]{}, 37)

                );
            }

            if (adj.optJSONArray(StringDecoder2.decode(new byte[]{}, 16)

            ) != null)
            {
                groups = new ItemGroup(
                        adj.optJSONArray(StringDecoder.decode(new byte[]{}, 19)

                        )
                );
            }

            JSONArray itemArray = adj.optJSONArray(StringDecoder2.decode(new byte[]{}, 158)

            );

            // Both collections are created before the array check, so a missing or empty array
            // still leaves them empty rather than null.
            items = new ArrayList<NamedItem>();

            itemsByName = new HashMap<String, NamedItem>();

            if (itemArray != null && itemArray.length() > 0)
            {
                JSONObject itemJson;
                NamedItem item;

                for (int i = 0, s = itemArray.length(); i < s; i++)
                {
                    // getJSONObject throws on a non-object element. The outer catch then ends the
                    // loop, so earlier items stay in both collections.
                    itemJson = itemArray.getJSONObject(i);

                    item = new NamedItem(itemJson);

                    // If two items share a name, the later one replaces the earlier one in the
                    // map, while the list keeps both. For example, two items named alike give a
                    // list of 2 and a map of 1.
                    itemsByName.put(NamedItem.getName(item), item);

                    items.add(item);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ItemGroup getGroups()
    {
        return groups;
    }

    public Placement getInterstitial()
    {
        return interstitial;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public int getVersion()
    {
        return version;
    }

    public Placement getRewardVideo()
    {
        return rewardVideo;
    }

    /**
     * One entry of an ItemGroup: a label plus three integers that default to 0 when absent.
     */
    public class AdItem
    {
        public int priority;
        public int limit;
        public int weight;

        public String label;

        public AdItem(JSONObject adi)
        {
            super();

            label = adi.optString(StringDecoder2.decode(new byte[]{}, 236)

            );

            priority = adi.optInt(StringDecoder2.decode(new byte[]{}, 47)

            );

            weight = adi.optInt(StringDecoder2.decode(new byte[]{}, 7)

            );

            limit = adi.optInt(StringDecoder.decode(new byte[]{}, 253)

            );
        }
    }

    /**
     * Keeps array order in entries and indexes the same objects by label. Duplicate labels keep
     * the last one in byKey, and a non-object element stops the loop with the entries read so far.
     */
    public class ItemGroup
    {
        public List<AdItem> entries;

        public HashMap<String, AdItem> byKey;

        public ItemGroup(JSONArray groupArray)
        {
            super();

            entries = new ArrayList<AdItem>();

            byKey = new HashMap<String, AdItem>();

            try
            {
                for (int i = 0, s = groupArray.length(); i < s; i++)
                {
                    JSONObject entryJson = groupArray.getJSONObject(i);

                    AdItem item = new AdItem(entryJson);

                    entries.add(item);

                    byKey.put(item.label, item);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * A single configured item. AdConfig stores it both in order and by name.
     */
    public class NamedItem
    {
        public String name;
        public int rank;
        public int size;
        public int count;

        public NamedItem(JSONObject adi)
        {
            super();

            this.name = adi.optString(StringDecoder2.decode(new byte[]{}, 206)

            );

            // Unlike the other fields, rank defaults to -1, so a missing rank differs from a
            // stored 0.
            this.rank = adi.optInt(StringDecoder2.decode(new byte[]{}, 125), -1

            );

            this.size = adi.optInt(StringDecoder.decode(new byte[]{}, 193)

            );

            this.count = adi.optInt(StringDecoder2.decode(new byte[]{}, 48)

            );
        }

        /**
         * Used by the AdConfig constructor to key itemsByName.
         */
        public static String getName(NamedItem item)
        {
            return item.name;
        }
    }

    /**
     * Four integer settings for one ad placement. Each is 0 when its key is absent.
     */
    public class Placement
    {
        public int placementId;
        public int timeout;
        public int cooldown;
        public int frequency;

        public Placement(JSONObject placementJson)
        {
            super();

            placementId = placementJson.optInt(StringDecoder.decode(new byte[]{}, 233)

            );

            frequency = placementJson.optInt(StringDecoder2.decode(new byte[]{}, 128)

            );

            // Read again with the other decoder; the result is not used.
            placementJson.optInt(StringDecoder.decode(new byte[]{}, 128)

            );

            timeout = placementJson.optInt(StringDecoder2.decode(new byte[]{}, 73)

            );

            cooldown = placementJson.optInt(StringDecoder.decode(new byte[]{}, 30)

            );
        }
    }

}

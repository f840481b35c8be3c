package app.layout.config;

import app.config.codec.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UI布局配置处理类
 *
 * 功能：
 * 1. 解析JSON格式的布局配置（Spacing/Group/Item等嵌套结构）
 * 2. 提供布局参数的访问接口（外边距、内边距、分组等）
 * 3. 子项与分组同时保存在列表和HashMap中（便于按名称查询）
 *
 * 设计要点：
 * - 使用内部类实现配置的层次化表示
 * - JSON为null时只记录日志，解析异常会被捕获
 */
public class LayoutConfig {
    // 整体布局参数
    public int index;         // 布局索引
    public int limit;         // 数量限制
    public GroupList groups;  // 分组配置
    public Spacing margin;    // 外边距配置
    public Spacing padding;   // 内边距配置
    public String className = LayoutConfig.class.getSimpleName(); // 日志标签（类名）

    /**
     * 子项配置（最小布局单元）
     */
    public class Item {
        public String label;  // 项名称（用于按名称索引）
        public int width;     // 宽度
        // height 至 maxWidth 缺省时为-1
        public int height;    // 高度
        public int offsetX;   // 水平偏移量
        public int offsetY;   // 垂直偏移量
        public int gravity;   // 对齐方式
        public int rowSpan;   // 跨行数
        public int colSpan;   // 跨列数
        public int zIndex;    // 层叠顺序
        public int minWidth;  // 最小宽度
        public int maxWidth;  // 最大宽度
        public int weight;    // 权重值
        public int order;     // 排序位置

        public Item(JSONObject json) {
            this.label   = json.optString(StringDecoder2.decode(new byte[]{}, 25));
            this.width   = json.optInt(StringDecoder2.decode(new byte[]{}, 206));
            this.height  = json.optInt(StringDecoder.decode(new byte[]{}, 110), -1);
            this.offsetX = json.optInt(StringDecoder2.decode(new byte[]{}, 56), -1);
            this.offsetY = json.optInt(StringDecoder2.decode(new byte[]{}, 208), -1);
            this.gravity  = json.optInt(StringDecoder.decode(new byte[]{}, 144), -1);
            this.rowSpan = json.optInt(StringDecoder2.decode(new byte[]{}, 245), -1);
            this.colSpan = json.optInt(StringDecoder.decode(new byte[]{}, 200), -1);
            this.zIndex  = json.optInt(StringDecoder.decode(new byte[]{}, 122), -1);
            this.minWidth= json.optInt(StringDecoder.decode(new byte[]{}, 153), -1);
            this.maxWidth= json.optInt(StringDecoder.decode(new byte[]{}, 169), -1);
            this.weight  = json.optInt(StringDecoder.decode(new byte[]{}, 12));
            this.order   = json.optInt(StringDecoder2.decode(new byte[]{}, 104));
        }
        public static String getLabel(Item item) { return item.label; }
    }
    /**
     * 间距配置
     * top 与 vertical、all 缺省时为0，其余缺省时为-1
     */
    public class Spacing {
        public int top, right, bottom, left;   // 四边间距
        public int horizontal, vertical, all;  // 水平/垂直/全局
        public Spacing(JSONObject json) {
            this.top    = json.optInt(StringDecoder2.decode(new byte[]{}, 218));
            this.right  = json.optInt(StringDecoder2.decode(new byte[]{}, 106), -1);
            this.bottom = json.optInt(StringDecoder.decode(new byte[]{}, 42), -1);
            this.left   = json.optInt(StringDecoder2.decode(new byte[]{}, 129), -1);
            this.horizontal = json.optInt(StringDecoder2.decode(new byte[]{}, 252), -1);
            this.vertical   = json.optInt(StringDecoder2.decode(new byte[]{}, 127));
            this.all        = json.optInt(StringDecoder.decode(new byte[]{}, 163));
        }
    }
    /**
     * 分组配置
     */
    public class Group {
        public String title; // 分组标题
        public Item item;    // 由同一JSON对象解析出的子项

        public Group(JSONObject json) {
            this.title = json.optString(StringDecoder.decode(new byte[]{}, 48));
            this.item  = new Item(json);
        }
    }

    /**
     * 分组集合管理类
     * 提供列表和HashMap双重存储（兼顾顺序和查询效率）
     */
    public class GroupList {
        public List<Group> groupList = new ArrayList<>();                 // 有序列表（保持原始顺序）
        public HashMap<String, Group> groupsByTitle = new HashMap<>();   // 标题索引（快速查询）

        public GroupList(JSONArray jsonArray) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Group g = new Group(jsonObject);
                    this.groupList.add(g);
                    this.groupsByTitle.put(g.title, g);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public List<Item> items;             // 所有子项列表（有序）
    public HashMap<String, Item> itemsByName; // 子项名称索引（快速查询）

    /**
     * 构造函数（JSON解析入口）
     * @param obj 布局配置JSON对象（可能为null）
     */
    public LayoutConfig(JSONObject obj) {
        if (obj == null) {
            Logger.logTrace(this.className, StringDecoder.decode(new byte[]{}, 40));
            return;
        }
        try {
            // 基础参数解析
            this.limit = obj.optInt(StringDecoder2.decode(new byte[]{80, 49, 77, 54, 87, 84, 74, 116, 65, 71, 69, 90, 10}, 92));
            this.index = obj.optInt(StringDecoder.decode(new byte[]{}, 151));
            obj.optInt(StringDecoder.decode(new byte[]{}, 138));
            // 注意：任何解析异常会被捕获，但已成功解析的字段仍然有效
            obj.optInt(StringDecoder.decode(new byte[]{}, 108));

            // 外边距对象解析
            if (obj.optJSONObject(StringDecoder.decode(new byte[]{}, 111)) != null) {
                this.margin = new Spacing(obj.optJSONObject(StringDecoder.decode(new byte[]{}, 75)));
            }

            // 内边距对象解析
            if (obj.optJSONObject(StringDecoder.decode(new byte[]{}, 63)) != null) {
                this.padding = new Spacing(obj.optJSONObject(StringDecoder.decode(new byte[]{}, 93)));
            }

            // 分组配置解析
            if (obj.optJSONArray(StringDecoder2.decode(new byte[]{}, 75)) != null) {
                this.groups = new GroupList(obj.optJSONArray(StringDecoder.decode(new byte[]{}, 15)));
            }

            // 子项列表解析
            JSONArray itemJsonArray = obj.optJSONArray(StringDecoder.decode(new byte[]{}, 230));
            this.items = new ArrayList<>();
            this.itemsByName = new HashMap<>();
            if (itemJsonArray != null && itemJsonArray.length() > 0) {
                for (int i = 0; i < itemJsonArray.length(); i++) {
                    JSONObject jsonObject = itemJsonArray.getJSONObject(i);
                    Item item = new Item(jsonObject);
                    this.itemsByName.put(Item.getLabel(item), item);
                    this.items.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // --- Getter方法 ---
    public int getLimit() {return this.limit;}
    public int getIndex() {return this.index;}
    public GroupList getGroups() {return this.groups;}
    public Spacing getMargin() {return this.margin;}
    public Spacing getPadding() {return this.padding;}
}

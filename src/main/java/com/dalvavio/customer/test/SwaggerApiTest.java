/*
 * Builds fixed, in-memory objects of the generated API model types: service item lists,
 * categories, one service detail, one beautician profile, comments, beautician items, and two
 * lists of chat string maps. Each static method takes no input and creates fresh objects on every
 * call. Nothing is shared or cached between calls, so callers may change the returned lists and
 * maps. Every list returned holds at least two entries.
 */
package com.dalvavio.customer.test;

import io.swagger.client.model.Beautician;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.Category;
import io.swagger.client.model.Comment;
import io.swagger.client.model.ServiceDetails;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Tag;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwaggerApiTest {
    /***
     * 测试，项目列表
     */
    public static List<ServiceItem> getServiceItemList() {
        // All five items share the same shop, distance 500, duration, sale cost 168 and cost 128.
        // Only id, name, description and score differ: item4 scores 8.8 and the others 9.4.
        List<ServiceItem> serviceItemList = new ArrayList<ServiceItem>();
        ServiceItem item1 = new ServiceItem();
        item1.setId(1);
        item1.setName("中式面部三通");
        item1.setScores(9.4f);
        item1.setDuration("90分钟");
        item1.setDescription("保湿补水，面部红润，滋润肌肤");
        item1.setShopName("某某某路金科路店");
        item1.setDistance(500);
        item1.setSaleCost(168.0f);
        item1.setCost(128.0f);

        ServiceItem item2 = new ServiceItem();
        item2.setId(2);
        item2.setName("面部基础护理");
        item2.setScores(9.4f);
        item2.setDuration("90分钟");
        item2.setDescription("精选各大品牌，平台验证效果拔群");
        item2.setShopName("某某某路金科路店");
        item2.setDistance(500);
        item2.setSaleCost(168.0f);
        item2.setCost(128.0f);

        ServiceItem item3 = new ServiceItem();
        item3.setId(3);
        item3.setName("缩腰平腹塑形");
        item3.setScores(9.4f);
        item3.setDuration("90分钟");
        item3.setDescription("炫腹者必备");
        item3.setShopName("某某某路金科路店");
        item3.setDistance(500);
        item3.setSaleCost(168.0f);
        item3.setCost(128.0f);

        ServiceItem item4 = new ServiceItem();
        item4.setId(4);
        item4.setName("传统泰式按摩");
        item4.setScores(8.8f);
        item4.setDuration("90分钟");
        item4.setDescription("正宗泰国技师施术");
        item4.setShopName("某某某路金科路店");
        item4.setDistance(500);
        item4.setSaleCost(168.0f);
        item4.setCost(128.0f);

        ServiceItem item5 = new ServiceItem();
        item5.setId(5);
        item5.setName("正宗韩式松骨");
        item5.setScores(9.4f);
        item5.setDuration("90分钟");
        item5.setDescription("正宗韩国技师施术");
        item5.setShopName("某某某路金科路店");
        item5.setDistance(500);
        item5.setSaleCost(168.0f);
        item5.setCost(128.0f);

        // Insertion order fixes the list order, so ids 1 to 5 sit at indexes 0 to 4.
        serviceItemList.add(item1);
        serviceItemList.add(item2);
        serviceItemList.add(item3);
        serviceItemList.add(item4);
        serviceItemList.add(item5);
        return serviceItemList;

    }

    /***
     * 测试，查询码美荟的项目列表
     */
    public static List<ServiceItem> getListBySeries() {
        // Only id, name, score, shop, distance and sale cost are set here. Duration, description
        // and cost are left untouched on these items.
        List<ServiceItem> serviceItemList = new ArrayList<ServiceItem>();
        ServiceItem item1 = new ServiceItem();
        item1.setId(1);
        item1.setName("某某品牌面部三部曲");
        item1.setScores(9.4f);
        item1.setShopName("郭守敬路宝信店");
        item1.setDistance(500);
        item1.setSaleCost(168.0f);

        ServiceItem item2 = new ServiceItem();
        item2.setId(2);
        item2.setName("某某品牌深层DNA保湿补水");
        item2.setScores(9.4f);
        item2.setShopName("郭守敬路宝信店");
        // Besides id and name, distance is the only field that differs: 1000 here against 500 for
        // the first item.
        item2.setDistance(1000);
        item2.setSaleCost(168.0f);

        serviceItemList.add(item1);
        serviceItemList.add(item2);

        return serviceItemList;

    }

    /***
     * 测试，按分类查询码美荟的项目列表
     */
    public static List<ServiceItem> getSeriesByCategory() {
        // These items carry duration, description, sale cost and cost but no score, shop or
        // distance. Cost 198 is above sale cost 168, the reverse of the first list's 168 and 128.
        List<ServiceItem> serviceItemList = new ArrayList<ServiceItem>();
        ServiceItem item1 = new ServiceItem();
        item1.setId(1);
        item1.setName("面部基础护理");
        item1.setDuration("90分钟");
        item1.setDescription("精选各大美容品牌，平台验证效果拔群");
        item1.setSaleCost(168.0f);
        item1.setCost(198.0f);

        ServiceItem item2 = new ServiceItem();
        item2.setId(2);
        item2.setName("背部基础护理");
        item2.setDuration("90分钟");
        item2.setDescription("精选各大美容品牌，平台验证效果拔群");
        item2.setSaleCost(168.0f);
        item2.setCost(198.0f);

        serviceItemList.add(item1);
        serviceItemList.add(item2);

        return serviceItemList;
    }

    /***
     * 测试，查询码美荟的Category列表
     */
    public static List<Category> getCategories() {

        // The 13 names are written out twice, so the loop below builds 26 categories. The name at
        // index i reappears at index i+13.
        String[] categoryStrings = {"全部", "基础护理", "美白", "平衡", "瘦脸", "抗衰", "控油", "仪器", "补水", "眼颈特护",
                "提拉紧致", "抗敏感", "套餐搭配",
                "全部", "基础护理", "美白", "平衡", "瘦脸", "抗衰", "控油", "仪器", "补水", "眼颈特护",
                "提拉紧致", "抗敏感", "套餐搭配"};
        List<Category> categoryList = new ArrayList<Category>();

        for (int i = 0; i < categoryStrings.length; i++) {
            Category category = new Category();
            // Every category gets the same id string, so only its list position tells the repeated
            // names apart.
            category.setId("6666");
            category.setName(categoryStrings[i]);
            categoryList.add(category);
        }

        return categoryList;
    }

    /***
     * 测试，查询码美荟的ServiceDetails
     */
    public static ServiceDetails getServiceDetails() {
        // Scalar fields are set first, then two string lists are built and attached. The lists
        // keep their order of insertion.
        ServiceDetails serviceDetails = new ServiceDetails();
        serviceDetails.setId(1);
        serviceDetails.setName("PWE活力焕白SPA");
        serviceDetails.setSummary("王室成员推荐品牌，深切唤醒白");
        serviceDetails.setBrand("某某某品牌");
        serviceDetails.setSaleCost(168.0f);
        serviceDetails.setCost(128.0f);
        serviceDetails.setDescription(
                "本项目所使用产品为王室成员推荐品牌，内含活性焕白精华PWE，独有的复合植物精华有效抑制黑色素形成，改善因荷尔蒙分泌不平衡、怀孕、空气污染、吸烟引起的皮肤暗淡，使肌肤提升光线折射能力，促进水分循环，让肌肤光滑远离瑕疵，100%有机护理体验，我们就在您身边。");

        // Six steps are added, with the first three strings repeated once, so indexes i and i+3
        // hold the same text.
        List<String> stepsList = new ArrayList<String>();
        stepsList.add("舒缓减压按摩让您心情愉快，bang'zhu帮助后续护理达到最佳效果");
        stepsList.add("卸妆清洁二合一，使用香橼肤净肤乳，深层清洁皮肤");
        stepsList.add("皮肤的二次清洁，使用浓缩精华涂抹面部，调节皮肤PH值");
        stepsList.add("舒缓减压按摩让您心情愉快，bang'zhu帮助后续护理达到最佳效果");
        stepsList.add("卸妆清洁二合一，使用香橼肤净肤乳，深层清洁皮肤");
        stepsList.add("皮肤的二次清洁，使用浓缩精华涂抹面部，调节皮肤PH值");
        serviceDetails.setSteps(stepsList);

        serviceDetails.setTarget("适用色素沉淀，缺少光泽，需要美白的各类皮肤");

        // Two cautions, kept in the order they are added.
        List<String> cautionsList = new ArrayList<String>();
        cautionsList.add("月经、怀孕期间不建议进行背部按摩");
        cautionsList.add("建议7-10天进行一次护理，6次为一疗程，仅限女生");
        serviceDetails.setCautions(cautionsList);

        return serviceDetails;
    }

    /***
     * 测试，查询码美荟的Beautician Details
     */
    public static Beautician getBeauticianDetails() {
        Beautician beautician = new Beautician();

        beautician.setName("米娅");
        beautician.setImgId("1");
        beautician.setScores(9.9f);
        beautician.setServiceCount(4);
        beautician.setShopName("郭守敬路郭晶晶路店");
        beautician.setCustomerCount(4);
        beautician.setDistance(500);
        beautician.setIntroduction("您好，河北人，我是美容师米娅。我从事美容工作三年时间了，曾在大型美容连锁专营店工作，积累了丰富的技术经验，顾客都很满意，期待与您的美丽相约。");

        // Calling add with index 0, 1, 2 on an empty list appends in order, the same as three
        // plain add calls. All three entries are the same string.
        List<String> experiences = new ArrayList<>();
        experiences.add(0, "克丽缇娜美容会所美容师");
        experiences.add(1, "克丽缇娜美容会所美容师");
        experiences.add(2, "克丽缇娜美容会所美容师");

        beautician.setExperience(experiences);

        // Six tags cycle through three key/value pairs (values 91, 88, 94), so tag4 to tag6 repeat
        // tag1 to tag3 exactly.
        List<Tag> tags = new ArrayList<>();
        Tag tag1 = new Tag();
        tag1.setKey("手法不错");
        tag1.setValue(91);
        Tag tag2 = new Tag();
        tag2.setKey("细致周到");
        tag2.setValue(88);
        Tag tag3 = new Tag();
        tag3.setKey("绝不推销");
        tag3.setValue(94);
        Tag tag4 = new Tag();
        tag4.setKey("手法不错");
        tag4.setValue(91);
        Tag tag5 = new Tag();
        tag5.setKey("细致周到");
        tag5.setValue(88);
        Tag tag6 = new Tag();
        tag6.setKey("绝不推销");
        tag6.setValue(94);

        tags.add(tag1);
        tags.add(tag2);
        tags.add(tag3);
        tags.add(tag4);
        tags.add(tag5);
        tags.add(tag6);

        beautician.setTags(tags);

        return beautician;
    }

    /***
     * 测试，查询码美荟的CommentList
     */
    public static List<Comment> getCommentList() {
        // Seven display names, some repeated, each yield one Comment, giving seven entries in
        // array order.
        String[] commentTest = {"小雯", "小倩", "小菲", "匿名用户", "匿名用户", "小然", "匿名用户"};

        List<Comment> commentList = new ArrayList<>();
        for (String temp : commentTest) {
            Comment comment = new Comment();
            comment.setName(temp);
            // Every comment gets the same timestamp, BigDecimal.TEN, and the same text, so only
            // the name varies.
            comment.setTimestamp(BigDecimal.TEN);
            comment.setComment("效果不错，炒鸡耐心，吐血推荐");
            commentList.add(comment);
        }
        return commentList;
    }

    /***
     * 测试，查询码美荟的BeauticianItem列表
     */
    public static List<BeauticianItem> getBeauticianItemLit() {
        // Two items are built from this array, each with only its name set.
        String[] commentTest = {"qwe", "asd"};

        List<BeauticianItem> list = new ArrayList<>();
        for (int i = 0; i < commentTest.length; i++) {
            BeauticianItem item = new BeauticianItem();
            item.setName(commentTest[i]);
            list.add(item);
        }
        return list;
    }



    /***
     *
     * 测试
     */
    public static List<Map<String, String>> getChatNotices() {

        // Each notice is a HashMap under the same five keys: timeStamp, itemName, orderNo,
        // orderSum and payMode. Readers must look these up by exact spelling.
        List<Map<String, String>> chatNoticeList = new ArrayList<>();
        Map<String, String> chatNotice1 = new HashMap<>();
        Map<String, String> chatNotice2 = new HashMap<>();
        Map<String, String> chatNotice3 = new HashMap<>();

        chatNotice1.put("timeStamp", "上午 10:00");
        chatNotice1.put("itemName", "面部基础护理");
        chatNotice1.put("orderNo", "20151110091208");
        // String concatenation turns the int into text, so the stored value is the currency sign
        // followed by 188.
        chatNotice1.put("orderSum", "￥" + 188);
        chatNotice1.put("payMode", "微信支付");

        chatNotice2.put("timeStamp", "昨日");
        chatNotice2.put("itemName", "面部美白紧致护理");
        chatNotice2.put("orderNo", "20151109091208");
        chatNotice2.put("orderSum", "￥" + 168);
        chatNotice2.put("payMode", "支付宝支付");

        // The third notice repeats the second notice's time label, order number, sum and payment
        // mode. Only the item name differs.
        chatNotice3.put("timeStamp", "昨日");
        chatNotice3.put("itemName", "颈椎腰椎护理");
        chatNotice3.put("orderNo", "20151109091208");
        chatNotice3.put("orderSum", "￥" + 168);
        chatNotice3.put("payMode", "支付宝支付");

        // HashMap keeps no key order within a notice, but the list keeps the notices in the order
        // they are added.
        chatNoticeList.add(chatNotice1);
        chatNoticeList.add(chatNotice2);
        chatNoticeList.add(chatNotice3);

        return chatNoticeList;
    }

    /***
     *
     * 测试
     */
    public static List<Map<String, String>> getChatActivities() {

        // Three activity maps under the keys topic, timeStamp and abstract. The abstract value is
        // the same in all three.
        List<Map<String, String>> chatActivityList = new ArrayList<>();
        Map<String, String> chatActivity1 = new HashMap<>();
        Map<String, String> chatActivity2 = new HashMap<>();
        Map<String, String> chatActivity3 = new HashMap<>();

        chatActivity1.put("topic", "跟着倪妮学保养，让你从头到脚统统变得美美哒~~");
        chatActivity1.put("timeStamp", "上午 10:00");
        chatActivity1.put("abstract", "摘要");

        chatActivity2.put("topic", "跟着冯绍峰学保养，让你从头到脚统统变得美美哒~~");
        chatActivity2.put("timeStamp", "昨日");
        chatActivity2.put("abstract", "摘要");

        chatActivity3.put("topic", "跟着陈美美学保养，让你从头到脚统统变得美美哒~~");
        chatActivity3.put("timeStamp", "昨日");
        chatActivity3.put("abstract", "摘要");

        // The first activity's timeStamp differs from the other two, which share one label; the
        // list keeps this insertion order.
        chatActivityList.add(chatActivity1);
        chatActivityList.add(chatActivity2);
        chatActivityList.add(chatActivity3);

        return chatActivityList;
    }

}

package ink.qingli.qinglireader.utils.name;

import java.util.Random;

/**
 * Random Chinese names for new characters: a one-character surname followed by given-name
 * characters from the male or the female pool.
 */
public class RandomName {
    private static final String SURNAMES = "赵钱孙李周吴郑王冯陈褚卫蒋沈韩杨朱秦许何吕施张孔曹严华金魏陶姜谢邹苏潘葛范彭鲁韦马苗凤方俞任袁柳唐薛雷贺倪汤殷罗毕郝安常乐于傅顾孟黄萧尹姚邵汪祁毛狄米宋庞熊纪舒屈项祝董梁杜阮蓝江童颜郭梅林钟徐邱骆高夏蔡田胡凌霍虞万柯卢莫白";
    private static final String MALE = "伟刚勇毅俊峰强军平保东文辉力明永健世广志义兴良海山仁波宁贵福生龙元全国胜学祥才发武新利清飞彬富顺信子杰涛昌成康星光天达安岩中茂进林有坚和彪博诚先敬震振壮会思群豪心邦承乐绍功松善厚庆磊民友裕河哲江超浩亮政谦亨奇固之轮翰朗伯宏言若鸣朋斌梁栋维启克伦翔旭鹏泽晨辰士以建家致树炎德行时泰盛雄琛钧冠策腾楠榕风航弘";
    private static final String FEMALE = "秀娟英华慧巧美娜静淑惠珠翠雅芝玉萍红娥玲芬芳燕彩春菊兰凤洁梅琳素云莲真环雪荣爱妹霞香月莺媛艳瑞凡佳嘉琼勤珍贞莉桂娣叶璧璐娅琦晶妍茜秋珊莎锦黛青倩婷姣婉娴瑾颖露瑶怡婵雁蓓纨仪荷丹蓉眉君琴蕊薇菁梦岚苑婕馨瑗琰韵融园艺咏卿聪澜纯毓悦昭冰爽琬茗羽希宁欣飘育滢馥筠柔竹霭凝晓欢霄枫芸菲寒伊亚宜可姬舒影荔枝丽阳妮宝贝初程梵罡恒鸿桦骅剑娇纪宽苛灵玛媚琪晴容睿烁堂唯威韦雯苇萱阅彦宇雨洋忠宗曼紫逸贤蝶菡绿蓝儿翠烟";

    /**
     * length counts the surname too, so 3 gives a surname and two given-name characters; a length
     * below 2 still gives one given-name character.
     */
    public static CharSequence randomName(boolean male, int length) {
        Random random = new Random();
        String pool = male ? MALE : FEMALE;
        StringBuilder name = new StringBuilder();
        name.append(SURNAMES.charAt(random.nextInt(SURNAMES.length())));
        for (int i = 1; i < Math.max(length, 2); i++) {
            name.append(pool.charAt(random.nextInt(pool.length())));
        }
        return name;
    }
}

/*
 * Holds the string codes and relative request paths for the client's server protocol, plus two
 * body-encoding flags and a sender-type code. Each request type has a code field PacketType_NNNN
 * and, for most, a matching PacketType_NNNN_url path such as "app/basic/login". The pairing exists
 * only in the names, since no field refers to another. Codes are grouped by their leading digits:
 * 40xx account, permission and group calls, 41xx expert comments, 42xx messaging and roadshows,
 * 43xx portfolios, 44xx listings and 45xx meetings. The class has no methods and its own code
 * never instantiates it.
 */
package com.obdenix.brokermarkclientv2.utils;

/**
 * 协议常量类
 */
public class PacketConstant {
    /* 0表示不加密 1表示将请求包的业务体以byte[]方式传输 */
    public static final String Nothing = "0";//不加密
    /**
     * Both flags are strings, so code that reads them must compare with equals; "0" and "1" are
     * the only values defined for them.
     */
    public static final String EncodeType = "1";//加密类型
    /**
     * Declared final, so the sender code stays "3" for the life of the process; the other two
     * values in the trailing comment have no field of their own.
     */
    public static final String SenderCode = "3";//1:网页, 2:IOS, 3:android

    /**
     * Example pairing: a login request uses code "4001" with path "app/basic/login". Paths are
     * relative, with no leading slash or host part.
     */
    public static final String PacketType_4001 = "4001";//登录请求协议
    public static final String PacketType_4001_url = "app/basic/login";

    /**
     * Codes 4002 to 4006, and 4012 and 4013 below, have no path field, so whatever sends them
     * cannot look up a path here.
     */
    public static final String PacketType_4002 = "4002";//登出

    public static final String PacketType_4003 = "4003";//心跳

    public static final String PacketType_4004 = "4004";//踢包协议

    public static final String PacketType_4005 = "4005";//psw修改

    public static final String PacketType_4006 = "4006";//自选分组功能开关

    public static final String PacketType_4008 = "4008";//获取个股权限列表
    public static final String PacketType_4008_url = "app/base/getsecuritylist";

    public static final String PacketType_4009 = "4009";//获取公司列表
    public static final String PacketType_4009_url = "app/companylist";

    public static final String PacketType_4010 = "4010";//获取公司组织结构
    public static final String PacketType_4010_url = "app/orggroup";

    public static final String PacketType_4011 = "4011";//获取人物关系
    public static final String PacketType_4011_url = "app/curuser/userlist";

    /**
     * 4014 and its path, like every field from 4211 on, are plain static rather than final. Any
     * code can reassign them at run time, and the compiler does not inline their values into other
     * classes.
     */
    public static String PacketType_4014 = "4014";//批量导入服务关系
    public static String PacketType_4014_url = "app/getbrokerservelist";

    public static final String PacketType_4012 = "4012";//终端注册

    public static final String PacketType_4013 = "4013";//获取人物号码

    /**
     * The paths for 4015 to 4017 mix the "app/base/" and "app/basic/" prefixes, so each must be
     * copied exactly as written.
     */
    public static final String PacketType_4015 = "4015";//用户操作权限
    public static final String PacketType_4015_url = "app/base/getuserauth";

    public static final String PacketType_4016 = "4016";//密码锁开关
    public static final String PacketType_4016_url = "app/basic/settingpwd";

    public static final String PacketType_4017 = "4017";//个股权限检查
    public static final String PacketType_4017_url = "app/base/checksecurityindustry";

    public static final String PacketType_4019 = "4019";//意见反馈
    public static final String PacketType_4019_url = "app/feedback/opinion";

    /**
     * Group creation (4022) uses the path "app/editgroup", so a path's wording is no guide to
     * which call it belongs to.
     */
    public static final String PacketType_4021 = "4021";//获取自选分组明细
    public static final String PacketType_4021_url = "app/groupdetail";

    public static final String PacketType_4022 = "4022";//创建自选分组
    public static final String PacketType_4022_url = "app/editgroup";

    public static final String PacketType_4023 = "4023";//删除自选分组
    public static final String PacketType_4023_url = "app/delgroup";

    public static final String PacketType_4024 = "4024";//编辑自选分组关系
    public static final String PacketType_4024_url = "app/editgrouprela";

    /**
     * The expert article permission calls 4031 to 4034 all share the "app/directory/" prefix.
     */
    public static final String PacketType_4031 = "4031";//专家文章权限设置
    public static final String PacketType_4031_url = "app/directory/directoryupdate";

    public static final String PacketType_4032 = "4032";//专家文章权限查询
    public static final String PacketType_4032_url = "app/directory/directorylist";

    public static final String PacketType_4033 = "4033";//专家文章权限详情查询
    public static final String PacketType_4033_url = "app/directory/directorydetail";

    public static final String PacketType_4034 = "4034";//专家文章权限状态变更
    public static final String PacketType_4034_url = "app/directory/directoryinservicechange";

    public static final String PacketType_4040 = "4040";//获取行业列表
    public static final String PacketType_4040_url = "app/industry/getindustrylist";

    public static final String PacketType_4050 = "4050";//自选股绑定服务关系
    public static final String PacketType_4050_url = "app/brokerpointcorplist";

    /**
     * Codes 4111 to 4115 all use paths under "app/point/", including the three whose comments
     * describe order calls.
     */
    public static final String PacketType_4101 = "4101";//专家服务的可点评公司
    public static final String PacketType_4101_url = "app/servecompany";

    public static final String PacketType_4102 = "4102";//专家服务的可点评行业
    public static final String PacketType_4102_url = "app/servesort";

    public static final String PacketType_4111 = "4111";//专家点评发布

    public static final String PacketType_4111_url = "app/point/pointpublish";

    public static final String PacketType_4112 = "4112";//获取我的点评推送

    public static final String PacketType_4112_url = "app/point/mypointquery";

    public static final String  PacketType_4113 = "4113";//获取订单详情
            public static final String PacketType_4113_url = "app/point/pointdetail";

    public static final String PacketType_4114 = "4114";//作废订单

    public static final String PacketType_4114_url = "app/point/pointcancel";

    public static final String PacketType_4115 = "4115";//订单修改
    public static final String PacketType_4115_url = "app/point/pointcropadjust";

    /**
     * 4201 to 4203 have no path field; the next code in this block that has one is 4205.
     */
    public static final String PacketType_4201 = "4201";//同步信息聊天

    public static final String PacketType_4202 = "4202";//获取点赞评论聊天

    public static final String PacketType_4203 = "4203";//获取我的私信

    public static final String PacketType_4205 = "4205";//好友圈点赞

    public static final String PacketType_4205_url = "app/point/clicklike";

    public static final String PacketType_4206 = "4206";//好友圈评论

    public static final String PacketType_4206_url = "app/point/comment";

    public static final String PacketType_4207 = "4207";//获取对某条点评信息的评论和点赞

    public static final String PacketType_4207_url = "app/point/likecomment";

    public static final String PacketType_4208 = "4208";//消息阅读状态更新

    public static final String PacketType_4208_url = "app/point/readmessage";

    public static final String PacketType_4209 = "4209";//微信分享后数量快速获取

    public static final String PacketType_4209_url = "app/point/lickcomlist";

    /**
     * Roadshow fields are declared out of numeric order (4213, 4219, 4212, ...). No initializer
     * reads another field, so declaration order has no effect on their values.
     */
    public static String PacketType_4211 = "4211";//路演活动自选股-服务的所有专家（买方）
    public static String PacketType_4211_url = "app/roadshow/buyer/showlist";

    public static String PacketType_4213 = "4213";//路演活动发布（买方）

    public static String PacketType_4213_url = "app/roadshow/buyer/launch";

    public static String PacketType_4219 = "4219";//路演活动修改（买方）
    public static String PacketType_4219_url = "app/roadshow/buyer/updateroadshow";

    public static String PacketType_4212 = "4212";//路演活动获取(卖方)

    public static String PacketType_4212_url = "app/roadshow/seller/showlist";

    public static String PacketType_4214 = "4214";//路演活动详情（买方）

    public static String PacketType_4214_url = "app/roadshow/buyer/showdetail";

    public static String PacketType_4215 = "4215";//路演活动历史消息查询
    public static String PacketType_4215_url = "app/roadshow/historylogs";

    public static String PacketType_4216 = "4216";//路演活动最新消息查询
    public static String PacketType_4216_url = "app/roadshow/newlogs";

    public static String PacketType_4217 = "4217";//路演活动发送文字消息
    public static String PacketType_4217_url = "app/roadshow/sendmsg";

    public static String PacketType_4218 = "4218";//路演活动撤销消息
    public static String PacketType_4218_url = "app/roadshow/revokemsg";
    /**
     * Here the path comes before its code; as above, this order does not matter.
     */
    public static String PacketType_4020_url = "app/qrcode/scan";
    public static String PacketType_4020 = "4020";//二维码扫描
    /**
     * No code field with the same number exists for this path in this class.
     */
    public static String PacketType_4220_url = "app/roadshow/buyer/brokerlist";


    /**
     * The portfolio calls 4301 to 4308 all use paths under "app/portfolio/".
     */
    public static String PacketType_4301 = "4301";//内部组合列表查询
    public static String PacketType_4301_url = "app/portfolio/queryportfolio";

    public static String PacketType_4302 = "4302";//创建组合
    public static String PacketType_4302_url = "app/portfolio/createportfolio";

    public static String PacketType_4303 = "4303";//对组合成分股进行调仓
    public static String PacketType_4303_url = "app/portfolio/portfolioadjust";

    public static String PacketType_4304 = "4304";//查询组合详情
    public static String PacketType_4304_url = "app/portfolio/portfoliodetail";

    public static String PacketType_4305 = "4305";//设置组合解散日期
    public static String PacketType_4305_url = "app/portfolio/portfolioshutdown";

    public static String PacketType_4306 = "4306";//组合轨迹关联
    public static String PacketType_4306_url = "app/portfolio/adjustcorprela";

    public static String PacketType_4307 = "4307";//设置组合轨迹名称
    public static String PacketType_4307_url = "app/portfolio/portfolionameadjust";

    public static String PacketType_4308 = "4308";//查询组合临时轨迹
    public static String PacketType_4308_url = "app/portfolio/portfoliotcls";

    /**
     * 挂牌
     */
    public static String PacketType_4401 = "4401";//提交摘牌记录
    /**
     * 4401, 4402 and 4404 share the "app/stockrest/" prefix.
     */
    public static String PacketType_4401_url = "app/stockrest/submit";

    public static String PacketType_4402 = "4402";//获取撤牌记录
    public static String PacketType_4402_url = "app/stockrest/list";

    public static String PacketType_4403 = "4403";//查找撤牌历史信息
    public static String PacketType_4403_url = "";

    public static String PacketType_4404 = "4404";//可退牌的列表
    public static String PacketType_4404_url = "app/stockrest/stockenablelist";


    /*会议活动*/
    public static String PacketType_4501 = "4501";
    /**
     * Meeting codes 4501 to 4506 each have a path under "app/meeting/" and carry no description.
     */
    public static String PacketType_4501_url = "app/meeting/entry";

    public static String PacketType_4502 = "4502";
    public static String PacketType_4502_url = "app/meeting/list";

    public static String PacketType_4503 = "4503";
    public static String PacketType_4503_url = "app/meeting/detail";

    public static String PacketType_4504 = "4504";
    public static String PacketType_4504_url = "app/meeting/registconfirm";

    public static String PacketType_4505 = "4505";
    public static String PacketType_4505_url = "app/meeting/signlist";

    public static String PacketType_4506 = "4506";
    public static String PacketType_4506_url = "app/meeting/cancel";
    /**
     * 4444 has no path field and no description.
     */
    public static String PacketType_4444 = "4444";
}

package com.selviro.yzout.newdto;

/**
 * 标准渠道（首页数据中带回，界面未使用其内容）
 */
public class StdChannelDTO {
}

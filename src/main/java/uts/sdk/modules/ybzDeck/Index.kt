package uts.sdk.modules.ybzDeck

// 模块级常量
val CARD_W_DP : Number = 306.0 // 卡面宽度
/**
 * Card aspect is 306:530, about 0.58.
 */
val CARD_H_DP : Number = 530.0 // 卡面高度
val PAPER_TOP_DP : Number = 22.0 // 纸条起点距卡面顶
val SHADOW_PAD_DP : Number = 30.0 // 纸条阴影内边距
val STAGE_TOP_DP : Number = 64.0 // 画布顶距舞台顶
val INK : String = "#2E2A24"
val INK_MUTED : String = "#9B8F7E"

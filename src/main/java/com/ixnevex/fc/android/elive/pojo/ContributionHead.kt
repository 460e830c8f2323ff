package com.ixnevex.fc.android.elive.pojo

/**
 * ContributionHead
 * 贡献榜头部
 */

class ContributionHead {

}

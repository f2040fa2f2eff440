package com.zenbefen.android.factory;

/**
 * 视频详情里的投票（vote/VoteDetail）：与 ModVoteStyle1DetailActivity 同一个投票页
 */
public class VoteDetailActivity extends ModVoteStyle1DetailActivity {
}

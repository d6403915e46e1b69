/*
 * Pins the outputs of the small text and time helpers and the list sorter to fixed inputs with
 * exact expected strings and numbers.
 */
package com.obdenix.brokermarkclient.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclientv2.utils.SortListUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {

    @Test
    public void ratingShowsTheOriginalWordingOnlyWhenItDiffers() {
        // Rank 20 is shown as a red 买入, and the source wording follows in brackets only when it
        // differs after trimming, so ' 买入 ' adds nothing.
        assertEquals("<small><font color='#ff0000'>买入</font>(强烈推荐)</small>",
                RankConvertor.getRecommendationByRank(20, "强烈推荐", 0, null));
        assertEquals("<small><font color='#ff0000'>买入</font></small>",
                RankConvertor.getRecommendationByRank(20, " 买入 ", 0, null));
        // With the first rank 0 and empty wording, the output comes from the second pair: 40 gives
        // a plain, uncoloured 中性 followed by its differing wording.
        assertEquals("<small>中性(同步大市)</small>",
                RankConvertor.getRecommendationByRank(0, "", 40, "同步大市"));
    }

    @Test
    public void messagesSearchesAndTagsAreParsed() {
        // The six-digit code is extracted, not the longer run of digits later in the message, and
        // text with no digits gives an empty string.
        assertEquals("482913", StringUtils.getCodeInMessage("【研报】验证码482913，5分钟内有效，客服4008123456"));
        assertEquals("", StringUtils.getCodeInMessage("没有验证码"));
        // Encoding is form style: each UTF-8 byte becomes a percent escape, a space becomes '+',
        // and '&' becomes %26.
        assertEquals("%E5%88%B8%E5%95%86+a%26b", StringUtils.urlEncode("券商 a&b"));
        // Both an ASCII comma and a full-width semicolon separate tags, outer spaces are trimmed,
        // and null gives an empty array.
        assertArrayEquals(new String[]{"银行", "保险", "券商"}, StringUtils.stringSplit(" 银行,保险；券商 "));
        assertEquals(0, StringUtils.stringSplit(null).length);
    }

    @Test
    public void durationsAndServerTimesAreConverted() {
        // Under an hour the output is mm:ss, so 65 gives 01:05; from an hour up it is h:mm:ss with
        // the hour unpadded, so 3725 gives 1:02:05.
        assertEquals("01:05", TimeUtil.getVoiceRecorderTime(65));
        assertEquals("1:02:05", TimeUtil.getVoiceRecorderTime(3725));
        // The 'T' becomes a space and the trailing 'Z' is dropped, with no time-zone shift
        // applied.
        assertEquals("2017-05-02 06:30:00", TimeUtil.getReplaceTimeLetter("2017-05-02T06:30:00Z"));
        // A value in seconds is scaled by 1000, while a value already in milliseconds comes back
        // unchanged.
        assertEquals(1493703000000L, TimeUtil.getLong(1493703000L));
        assertEquals(1493703000000L, TimeUtil.getLong(1493703000000L));
    }

    @Test
    public void meetingsSortByBeginAndNamedOrder() {
        List<ConfsResult> list = new ArrayList<ConfsResult>();
        for (long begin : new long[]{300, 100, 200}) {
            ConfsResult c = new ConfsResult();
            c.begin = begin;
            list.add(c);
        }
        // Sorts by the field whose name is passed; a null order sorts ascending and DESC reverses
        // it.
        SortListUtil.sort(list, "begin", null);
        assertEquals(100, list.get(0).begin);
        assertEquals(300, list.get(2).begin);
        SortListUtil.sort(list, "begin", SortListUtil.DESC);
        assertEquals(300, list.get(0).begin);
    }
}

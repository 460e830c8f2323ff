package cn.bravanex.emoticions.xlh;

public final class R {
    private R() {}
    public static final class mipmap {
        public static final int lxh_beicui=0x7f0e014a;
        public static final int lxh_beidian=0x7f0e014b;
        public static final int lxh_bengkui=0x7f0e014c;
        public static final int lxh_biefanwo=0x7f0e014d;
        public static final int lxh_buhaoyisi=0x7f0e014e;
        public static final int lxh_buxiangshangban=0x7f0e014f;
        public static final int lxh_deyidexiao=0x7f0e0150;
        public static final int lxh_geijin=0x7f0e0151;
        public static final int lxh_haoaio=0x7f0e0152;
        public static final int lxh_haobang=0x7f0e0153;
        public static final int lxh_haojiong=0x7f0e0154;
        public static final int lxh_haoxihuan=0x7f0e0155;
        public static final int lxh_holdzhu=0x7f0e0156;
        public static final int lxh_jiekexun=0x7f0e0157;
        public static final int lxh_jiujie=0x7f0e0158;
        public static final int lxh_juhan=0x7f0e0159;
        public static final int lxh_koubishi=0x7f0e015a;
        public static final int lxh_kunsile=0x7f0e015b;
        public static final int lxh_leifeng=0x7f0e015c;
        public static final int lxh_leiliumanmian=0x7f0e015d;
        public static final int lxh_meigui=0x7f0e015e;
        public static final int lxh_oye=0x7f0e015f;
        public static final int lxh_pili=0x7f0e0160;
        public static final int lxh_qiaoqiao=0x7f0e0161;
        public static final int lxh_qiubite=0x7f0e0162;
        public static final int lxh_qiuguanzhu=0x7f0e0163;
        public static final int lxh_quntiweiguan=0x7f0e0164;
        public static final int lxh_shuaishuaishou=0x7f0e0165;
        public static final int lxh_toule=0x7f0e0166;
        public static final int lxh_tuijian=0x7f0e0167;
        public static final int lxh_xianghumobai=0x7f0e0168;
        public static final int lxh_xiangyixiang=0x7f0e0169;
        public static final int lxh_xiaohaha=0x7f0e016a;
        public static final int lxh_xiudada=0x7f0e016b;
        public static final int lxh_xuyuan=0x7f0e016c;
        public static final int lxh_youyali=0x7f0e016d;
        public static final int lxh_zana=0x7f0e016e;
        public static final int lxh_zaokuangzheng=0x7f0e016f;
        public static final int lxh_zhenjing=0x7f0e0170;
        public static final int lxh_zhuanfa=0x7f0e0171;

        private mipmap() {}
    }
}

package bt.fsk.listener;

public interface OnUpdatePBOCParaListener {
    /**
     * 结束回调
     * @param error 错误码
     */
    public void onFinish(int error);
}

package mafu.driving.board;

/**
 * DialogResult.java
 * Dialog의 결과값을 찾기 위한 Interface
 */

public interface DialogResult {
    /**
     * Receives a caller-chosen code, the result value and a message.
     */
    void OnDialogResult(int code, int result, String msg);
}

/*
 * Keeps game data in two device record stores: text records in the store named Poker, read back as
 * integers, and 4-byte integers in the store named Score. Both are opened or created in the
 * constructor. Every failure is caught and ignored, so the read methods then return their last
 * cached value, 0 at first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore
{
    public ScoreStore()
    {
      scoreStore = null;
      pokerStore = null;

      try
      {
        // If opening fails the field stays null; later calls on it throw NullPointerException,
        // which those methods' catch blocks absorb.
        pokerStore = RecordStore.openRecordStore("Poker", true);
      }  catch(Exception e) { }

      try
      {
        scoreStore = RecordStore.openRecordStore("Score", true);
      }  catch(Exception e) { }
    }

    public final synchronized void saveRecord(String text)
    {
        byte[] bytes = text.getBytes();

        try
        {
            pokerStore.addRecord(bytes, 0, bytes.length);

        }catch(Exception e) { }
    }

    public final int loadBestScore()
    {
        try
        {
        byte[] buffer = new byte[5];
        int length = 0;

        // Reads record IDs 1 to getNumRecords, growing the buffer for larger records; bestScore
        // ends as the last record parsed, not the largest, and a failing record ends the scan.
        for(int recordId = 1; recordId <= pokerStore.getNumRecords(); recordId++)
        {
            if(pokerStore.getRecordSize(recordId) > buffer.length)
               buffer = new byte[pokerStore.getRecordSize(recordId)];

            length = pokerStore.getRecord(recordId, buffer, 0);
            bestScore = Integer.parseInt(new String(buffer, 0, length));
        }

        } catch(Exception e) { }

        return bestScore;
    }

    public final void initScores(int index)
    {
        // Each call appends another record holding 250 as a 4-byte big-endian int, and earlier
        // records are kept.
        int[] scores = new int[1];

        for(int i = 0; i < scores.length; i++)
        scores[i] = 250;

        try
        {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);

        for(int i = 0; i < scores.length; i++)
        {
            dataStream.writeInt(scores[i]);
            dataStream.flush();

            byte[] record = byteStream.toByteArray();
            scoreStore.addRecord(record, 0, record.length);
            byteStream.reset();
        }

        byteStream.close();
        dataStream.close();

        }catch(Exception e) { }
    }

    public final int readScore(int index)
    {
    try
    { 
        byte[] buffer = new byte[30 * 2];
        // ByteArrayInputStream reads the array in place, so this stream still sees the bytes that
        // getRecord copies in later; readInt takes the first four.
        ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
        DataInputStream dataStream = new DataInputStream(byteStream);
        scoreStore.getRecord(1, buffer, 0);
        score = dataStream.readInt();
        byteStream.reset();
        byteStream.close();
        dataStream.close();
    }  catch(Exception e) { }

        return score;
    }

    public RecordStore scoreStore;
    private RecordStore pokerStore;
    private int score;
    private int bestScore;
}

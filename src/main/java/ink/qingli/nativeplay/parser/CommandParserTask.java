/*
 * Parses a JSON script string into a StreamPlay with Gson on the AsyncTask background thread, then
 * reports the result to the listener on the main thread. Only the first argument is read. A
 * missing argument or a parse exception yields null, and null is reported as Fail.
 */
package ink.qingli.nativeplay.parser;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.listener.CommandParserListener;

public class CommandParserTask extends AsyncTask<String, Integer, StreamPlay> {

    private CommandParserListener commandParserListener;

    public CommandParserTask(CommandParserListener commandParserListener) {
        this.commandParserListener = commandParserListener;
    }

    @Override
    public final StreamPlay doInBackground(String... strings) {
        if (strings.length > 0) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<StreamPlay>() {
                }.getType();
                // The TypeToken gives Gson the full target type; a JSON null literal yields null
                // here and is reported as a failure.
                StreamPlay streamPlay = gson.fromJson(strings[0], type);
                return streamPlay;
            } catch (Exception e) {
                // Exceptions are only printed; the null returned below is what carries the failure
                // to onPostExecute.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(StreamPlay streamPlay) {
        // With a null listener the parsed result is dropped and neither callback runs.
        if (commandParserListener != null) {
            if (streamPlay == null) {
                commandParserListener.Fail();
            } else {
                commandParserListener.Succ(streamPlay);
            }
        }
    }
}

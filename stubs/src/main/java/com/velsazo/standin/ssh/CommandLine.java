/*
 * Stand-in for the mail server under test, not the server itself: splits and runs an SSH command line.
 */
package com.velsazo.standin.ssh;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A command line as a shell splits it: words with quotes and backslash escapes taken off, commands
 * separated by an unquoted ";" or "&amp;", and a "|" passing a command's output to the rest. A
 * command naming a program under /home/velsazo/ is answered by {@link Tools}; any other runs in
 * /bin/sh on this machine.
 */
public class CommandLine
{
    /** where the server's own programs live */
    static final String HOME = "/home/velsazo/";

    /** the words of one command, its text, and the text after its first "|" (null when none) */
    record Command(List<String> words, String text, String pipe)
    {
    }

    private final Tools tools;

    CommandLine(Tools tools)
    {
        this.tools = tools;
    }

    /**
     * Runs every command of a line in turn.
     *
     * @return the exit status of the last one
     */
    int run(String line, OutputStream out, OutputStream err) throws IOException, InterruptedException
    {
        int status = 0;
        for (Command command : split(line))
        {
            if (command.words().isEmpty())
            {
                continue;
            }
            if (!command.words().get(0).startsWith(HOME))
            {
                status = shell(command.text(), new byte[0], out, err);
                continue;
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            status = tools.run(command.words(), result, err);
            if (command.pipe() == null)
            {
                result.writeTo(out);
            }
            else
            {
                status = shell(command.pipe(), result.toByteArray(), out, err);
            }
        }
        return status;
    }

    /**
     * Runs a text in /bin/sh -c with the given input.
     *
     * @return its exit status
     */
    private static int shell(String text, byte[] input, OutputStream out, OutputStream err)
            throws IOException, InterruptedException
    {
        Process process = new ProcessBuilder("/bin/sh", "-c", text).start();
        try (OutputStream stdin = process.getOutputStream())
        {
            stdin.write(input);
        }
        InputStream stderr = process.getErrorStream();
        CompletableFuture<Void> errors = CompletableFuture.runAsync(() -> {
            try
            {
                stderr.transferTo(err);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        });
        process.getInputStream().transferTo(out);
        errors.join();
        return process.waitFor();
    }

    /**
     * Splits a line into its commands.
     */
    static List<Command> split(String line)
    {
        List<Command> commands = new ArrayList<>();
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        int start = 0;
        int pipe = -1;
        char quote = 0;
        for (int i = 0; i <= line.length(); i++)
        {
            char c = i < line.length() ? line.charAt(i) : ';';
            if (quote == '\'' && c != '\'' || quote == '"' && c != '"' && c != '\\')
            {
                word.append(c);
            }
            else if (quote != 0 && c != '\\')
            {
                quote = 0;
            }
            else if (c == '\\' && i + 1 < line.length())
            {
                char next = line.charAt(++i);
                if (quote == '"' && "$`\"\\\n".indexOf(next) < 0)
                {
                    word.append(c);
                }
                word = word == null ? new StringBuilder() : word;
                word.append(next);
            }
            else if (c == '\'' || c == '"')
            {
                quote = c;
                word = word == null ? new StringBuilder() : word;
            }
            else if (Character.isWhitespace(c) || c == ';' || c == '&' || c == '|')
            {
                if (word != null && pipe < 0)
                {
                    words.add(word.toString());
                }
                word = null;
                if (c == '|' && pipe < 0)
                {
                    pipe = i + 1;
                }
                else if (c == ';' || c == '&')
                {
                    commands.add(new Command(words, line.substring(start, Math.min(i, line.length())),
                            pipe < 0 ? null : line.substring(pipe, Math.min(i, line.length()))));
                    words = new ArrayList<>();
                    start = i + 1;
                    pipe = -1;
                }
            }
            else
            {
                word = word == null ? new StringBuilder() : word;
                word.append(c);
            }
        }
        return commands;
    }
}

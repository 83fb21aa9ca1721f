/*
 * Stand-in for the mail server under test, not the server itself: writes the HTML of its pages.
 */
package com.velsazo.standin.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * An HTML element being built: the locator class of a page element goes in {@link #cls}, a search
 * key in {@link #key} (data-key). Text is escaped; {@link #toString} gives the markup.
 */
public class Html
{
    private static final Set<String> EMPTY = Set.of("input", "br", "img", "meta", "hr");

    /**
     * The script that submits a page's forms in place: a submission (a submit button's, or submitInPlace(form) in
     * a script) or a script's loadInPlace(method, url, body) is sent by a synchronous request, and its answer, with
     * the sources of its scripts put inline, replaces the document before the click that submitted returns. A navigation would leave the old page up a
     * moment after the click returned, where the next step would find elements that the new page then takes away.
     * A submission that a form's own handler took, or one aimed at another window, is left alone.
     */
    public static final String IN_PLACE = "function submitInPlace(f,s){var d=new FormData(f,s),u=new URL(f.action),b=null;"
            + "if(f.method=='get'){u.search=new URLSearchParams(d);}else{b=f.enctype=='multipart/form-data'?d:new URLSearchParams(d);}"
            + "loadInPlace(f.method,u,b);}function loadInPlace(m,u,b){function ask(m,u,b){var x=new XMLHttpRequest();"
            + "x.open(m,u,false);x.send(b);return x;}var x=ask(m,u,b);history.replaceState(null,'',x.responseURL);"
            + "var p=new DOMParser().parseFromString(x.responseText,'text/html');p.querySelectorAll('script[src]').forEach("
            + "function(e){e.text=ask('GET',e.src,null).responseText;e.removeAttribute('src');});"
            + "document.open();document.write('<!DOCTYPE html>'+p.documentElement.outerHTML);document.close();}"
            + "addEventListener('submit',function(e){if(!e.defaultPrevented&&!e.target.target){e.preventDefault();"
            + "submitInPlace(e.target,e.submitter);}});";

    private final String tag;

    private final StringBuilder attributes = new StringBuilder();

    private final List<String> content = new ArrayList<>();

    private Html(String tag)
    {
        this.tag = tag;
    }

    /**
     * @return a new element of a tag
     */
    public static Html tag(String tag)
    {
        return new Html(tag);
    }

    /**
     * @return a new element of a tag with the given classes
     */
    public static Html tag(String tag, String classes)
    {
        return new Html(tag).cls(classes);
    }

    /**
     * @return a link with the given classes
     */
    public static Html link(String classes, String href, String text)
    {
        return tag("a", classes).attr("href", href).text(text);
    }

    /**
     * Sets the class attribute (a locator class, maybe followed by others).
     */
    public Html cls(String classes)
    {
        return attr("class", classes);
    }

    /**
     * Sets data-key, the search key of a keyed locator.
     */
    public Html key(String key)
    {
        return attr("data-key", key);
    }

    /**
     * Adds an attribute.
     */
    public Html attr(String name, String value)
    {
        attributes.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        return this;
    }

    /**
     * Adds text.
     */
    public Html text(String text)
    {
        content.add(escape(text));
        return this;
    }

    /**
     * Adds child elements.
     */
    public Html add(Html... children)
    {
        for (Html child : children)
        {
            content.add(child.toString());
        }
        return this;
    }

    /**
     * Adds markup as it is (a script or a style).
     */
    public Html raw(String markup)
    {
        content.add(markup);
        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder html = new StringBuilder("<").append(tag).append(attributes).append('>');
        if (!EMPTY.contains(tag))
        {
            content.forEach(html::append);
            html.append("</").append(tag).append('>');
        }
        return html.toString();
    }

    /**
     * @return a whole document with a title, a style sheet and a body
     */
    public static String page(String title, String style, Html... body)
    {
        return "<!DOCTYPE html>\n" + tag("html").add(
                tag("head").raw("<meta charset=\"utf-8\">").add(tag("title").text(title), tag("style").raw(style)),
                tag("body").add(body));
    }

    /**
     * @return text with &amp;, &lt;, &gt; and quotes escaped
     */
    public static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

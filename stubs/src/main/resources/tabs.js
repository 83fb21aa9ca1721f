/* Stand-in for the mail server under test, not the server itself: in-page loading of the mail pages.
 * As in the product, opening the compose page and moving between it and the mail folders keep the
 * page (its top bar, its tabs): the main part is loaded in place, synchronously. */
window.WM = window.WM || {
    loaded: false,
    /* links loaded in place: the compose button and the tabs always, the mail folders once a compose was here */
    inPlace: function (a) {
        if (a.classList.contains('Index_WriteMailBtn') || a.classList.contains('Index_TabPageLbl')) { return true; }
        var folder = ['Index_InboxLnk', 'Index_DraftsLnk', 'Index_SentItemsLnk', 'Index_ReceiveBtn'].some(function (c) { return a.classList.contains(c); });
        return folder && (WM.loaded || document.getElementById('compose') != null);
    },
    text: function (href) {
        var x = new XMLHttpRequest();
        x.open('GET', href, false);
        x.send();
        return x;
    },
    load: function (href) {
        var x = WM.text(href);
        var doc = new DOMParser().parseFromString(x.responseText, 'text/html');
        var main = doc.querySelector('.main'), tabs = doc.querySelector('.top .tabs');
        if (x.status != 200 || !main || !document.querySelector('.main')) { location.href = href; return; }
        if (window.W && W.timer) { clearTimeout(W.timer); }
        var old = document.querySelector('.top .tabs');
        if (old && tabs) { old.replaceWith(document.importNode(tabs, true)); }
        document.querySelector('.main').replaceWith(document.importNode(main, true));
        document.title = doc.title;
        history.pushState(null, '', x.responseURL);
        WM.loaded = true;
        document.querySelectorAll('.main script').forEach(function (s) {
            var n = document.createElement('script');
            n.text = s.src ? WM.text(s.src).responseText : s.text;
            s.replaceWith(n);
        });
        document.dispatchEvent(new Event('DOMContentLoaded'));
    }
};
/* the page the listener is on: a page written in place (Html.IN_PLACE) has lost it */
if (WM.listening !== document.documentElement) {
    WM.listening = document.documentElement;
    document.addEventListener('click', function (e) {
        var a = e.target.closest && e.target.closest('.top a');
        if (a && a.href && a.href.indexOf('javascript:') != 0 && WM.inPlace(a)) {
            e.preventDefault();
            e.stopPropagation();
            WM.load(a.href);
        }
    }, true);
}

// Stand-in for the mail server under test, not the server itself: the webmail calendar's script.
var BASE = '/webmail/calendar';
var WEEK = ['周日', '周一', '周二', '周三', '周四', '周五', '周六'];

function el(tag, cls, text) {
    var e = document.createElement(tag);
    if (cls) e.className = cls;
    if (text !== undefined) e.textContent = text;
    return e;
}

function pad(n) { return (n < 10 ? '0' : '') + n; }

function iso(d) { return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate()); }

// A prompt with OK (and Cancel when onCancel is given); both close it.
function dialog(msg, onOk, onCancel, inform) {
    var old = document.getElementById('prompt'); if (old) old.remove();
    var d = el('div', 'dlg');
    d.id = 'prompt';
    d.style.top = (window.scrollY + 40) + 'px';
    d.style.zIndex = 20;
    d.appendChild(el('div', 'Calendar_DialogPromptMsg Calendar_ErrorMsg', msg));
    if (inform) {
        var c = el('input', 'Calendar_DialogInformChk');
        c.type = 'checkbox'; c.checked = true; c.id = 'inform';
        d.appendChild(c);
        d.appendChild(el('span', null, '发送通知'));
    }
    var ok = el('button', 'Calendar_DialogOkBtn', '确定');
    ok.onclick = function () { if (onOk) onOk(); d.remove(); };
    d.appendChild(ok);
    if (onCancel) {
        var c = el('button', 'Calendar_DialogCancelBtn', '取消');
        c.onclick = function () { d.remove(); onCancel(); };
        d.appendChild(c);
    }
    document.body.appendChild(d);
}

function post(action, pairs) {
    var f = el('form');
    f.method = 'post';
    f.action = action;
    pairs.forEach(function (p) {
        var i = el('input');
        i.type = 'hidden'; i.name = p[0]; i.value = p[1];
        f.appendChild(i);
    });
    document.body.appendChild(f);
    submitInPlace(f);
}

function back() { return location.pathname == BASE ? location.search.replace(/^\?/, '') : ''; }

function validDate(t) {
    var m = /^(\d{4})-(\d{1,2})-(\d{1,2})$/.exec(t.trim());
    if (!m) return null;
    var d = new Date(+m[1], m[2] - 1, +m[3]);
    return d.getMonth() == m[2] - 1 && d.getDate() == +m[3] ? d : null;
}

function validNum(t, max) { return /^\d{1,2}$/.test(t.trim()) && +t <= max; }

// The first error of an editor's fields (found by name inside root), or null.
function check(root) {
    var v = function (n) { var e = root.querySelector('[name=' + n + ']'); return e ? e.value : ''; };
    var title = root.querySelector('[name=title]');
    var t = title.classList.contains('hint') ? '' : title.value;
    if (t == '') return '事件标题为空';
    if (t.trim() == '') return '事件标题不能全为空格';
    if (t.length > 255) return '事件标题最多只允许输入255个字符';
    var s = validDate(v('sdate')), e = validDate(v('edate'));
    if (!s) return '开始日期不正确';
    if (!e) return '结束日期不正确';
    var allday = root.querySelector('[name=allday]').checked;
    if (!allday) {
        if (!validNum(v('shour'), 23) || !validNum(v('smin'), 59)) return '开始时间不正确';
        if (!validNum(v('ehour'), 23) || !validNum(v('emin'), 59)) return '结束时间不正确';
        s.setHours(+v('shour'), +v('smin'));
        e.setHours(+v('ehour'), +v('emin'));
    }
    if (allday ? e < s : e <= s) return '结束时间不正确';
    if (root.querySelector('[name=remind]').checked && !/^[1-9]\d*$/.test(v('rdigit').trim())) return '提醒提前时间设置错误';
    var r = v('repeat');
    if (r && r != '0') {
        var u = validDate(v('until'));
        if (v('rtype') != '1' && (!u || u < validDate(v('edate')))) return '事件重复的截止日期不正确';
        if (v('rtype') == '1') u = new Date(9999, 0, 1);
        var days = [];
        root.querySelectorAll('[name=weekdays]:checked').forEach(function (c) { days.push(WEEK.indexOf(c.value)); });
        if (r == '2' && !days.length) {
            root.querySelector('.Calendar_FullEdit_RepeatTimeErrorTxtMsg').textContent = '请选择重复时间';
            return '';
        }
        if (r == '2') {
            var first = validDate(v('sdate'));
            while (days.indexOf(first.getDay()) < 0) first.setDate(first.getDate() + 1);
            if (first > u) return '第一次结束时间晚于截止时间';
        }
    }
    return null;
}

// The quick window of a day (y-MM-dd), starting at the next hour or at a given one.
function quick(day, hour) {
    closeQuick();
    var h = hour === undefined ? (new Date().getHours() + 1) % 24 : hour;
    var d = el('form', 'Calendar_EventCreateDlg_Name dlg');
    d.id = 'quick';
    d.method = 'post';
    d.action = BASE + '/save';
    var field = function (cls, name, value) {
        var i = el('input', cls); i.name = name; i.value = value; i.autocomplete = 'off'; d.appendChild(i); return i;
    };
    d.appendChild(el('div', null, '新建事件'));
    var title = field('Calendar_EventCreateDlg_EventTitleTxt', 'title', '');
    title.oninput = function () { if (title.value.length > 255 && !document.getElementById('prompt')) dialog('事件标题最多只允许输入255个字符'); };
    d.appendChild(el('br'));
    field('Calendar_EventCreateDlg_StartDateTxt datetxt', 'sdate', day);
    field('Calendar_EventCreateDlg_StartHourTxt hourtxt', 'shour', '' + h);
    field('Calendar_EventCreateDlg_StartMinuteTxt minutetxt', 'smin', '00');
    d.appendChild(el('span', null, ' 至 '));
    field('Calendar_EventCreateDlg_EndDateTxt datetxt', 'edate', day);
    field('Calendar_EventCreateDlg_EndHourTxt hourtxt', 'ehour', '' + (h + 1) % 24);
    field('Calendar_EventCreateDlg_EndMinuteTxt minutetxt', 'emin', '00');
    var all = field('Calendar_EventCreateDlg_AllDayChk', 'allday', '1'); all.type = 'checkbox';
    d.appendChild(el('span', null, '全天'));
    d.appendChild(el('br'));
    var rc = field('Calendar_EventCreateDlg_RemindChk remindchk', 'remind', '1'); rc.type = 'checkbox';
    d.appendChild(el('span', null, '邮件提醒 提前'));
    field('Calendar_EventCreateDlg_RemindTimeDigitTxt', 'rdigit', '10').disabled = true;
    var unit = el('select', 'Calendar_EventCreateDlg_RemindTimeUnitSelector');
    unit.name = 'runit'; unit.disabled = true;
    ['分钟', '小时', '天'].forEach(function (u, i) { var o = el('option', null, u); o.value = i; unit.appendChild(o); });
    d.appendChild(unit);
    field('', 'back', back()).type = 'hidden';
    d.appendChild(el('br'));
    var create = el('button', 'Calendar_EventCreateDlg_CreateBtn', '新建事件');
    create.type = 'submit';
    d.onsubmit = function () {
        var err = check(d);
        if (err) dialog(err);
        return !err;
    };
    var full = el('button', 'Calendar_EventCreateDlg_FullEditBtn', '完整编辑');
    full.type = 'button';
    full.onclick = function () { d.action = BASE + '/edit'; d.method = 'get'; submitInPlace(d); };
    var close = el('button', 'Calendar_EventCreateDlg_CloseBtn', '关闭');
    close.type = 'button';
    close.onclick = closeQuick;
    d.appendChild(create); d.appendChild(full); d.appendChild(close);
    document.body.appendChild(d);
}

function closeQuick() {
    ['quick', 'widget', 'ddl'].forEach(function (id) { var q = document.getElementById(id); if (q) q.remove(); });
}

// The date widget of a date field: year and month selectors and the days of the month.
function widget(input) {
    var old = document.getElementById('widget'); if (old) old.remove();
    var w = el('div', 'widget'); w.id = 'widget';
    var cur = validDate(input.value) || new Date();
    var year = el('select', 'Calendar_CalendarWidget_YearSelector');
    var now = new Date().getFullYear();
    for (var y = now - 10; y <= now + 10; y++) { var o = el('option', null, '' + y); o.value = y; year.appendChild(o); }
    year.value = cur.getFullYear();
    var month = el('select', 'Calendar_CalendarWidget_MonthSelector');
    for (var m = 1; m <= 12; m++) { var o2 = el('option', null, m + '月'); o2.value = m; month.appendChild(o2); }
    month.value = cur.getMonth() + 1;
    var days = el('div');
    var fill = function () {
        days.innerHTML = '';
        var n = new Date(+year.value, +month.value, 0).getDate();
        for (var i = 1; i <= n; i++) {
            var c = el('a', 'Calendar_CalendarWidget_DateCell', '' + i);
            c.dataset.key = '' + i; c.href = 'javascript:void(0)';
            c.onclick = function () { pick(input, iso(new Date(+year.value, month.value - 1, +this.dataset.key))); w.remove(); };
            days.appendChild(c); days.appendChild(document.createTextNode(' '));
        }
    };
    year.onchange = fill; month.onchange = fill;
    fill();
    w.appendChild(year); w.appendChild(month); w.appendChild(days);
    document.body.appendChild(w);
}

function pick(input, value) {
    input.value = value;
    if (input.name == 'sdate') {
        var end = input.form.querySelector('[name=edate]');
        if (end) end.value = value;
    }
    input.dispatchEvent(new Event('change', {bubbles: true}));
}

// The hour or minute list of a time field.
function ddl(input, hours) {
    var old = document.getElementById('ddl'); if (old) old.remove();
    var prefix = input.form.getAttribute('id') == 'quick' ? 'Calendar_EventCreateDlg_' : 'Calendar_FullEdit_';
    var l = el('div', 'ddl'); l.id = 'ddl';
    var values = [];
    if (hours) for (var h = 0; h < 24; h++) values.push('' + h); else for (var m = 0; m < 6; m++) values.push(m + '0');
    values.forEach(function (v) {
        var o = el('div', prefix + (hours ? 'HourDdl' : 'MinuteDdl'), v);
        o.dataset.key = v;
        o.onclick = function () { input.value = v; l.remove(); };
        l.appendChild(o);
    });
    document.body.appendChild(l);
}

document.addEventListener('click', function (e) {
    var t = e.target;
    if (!t.classList) return;
    if (t.classList.contains('datetxt')) widget(t);
    else if (t.classList.contains('hourtxt')) ddl(t, true);
    else if (t.classList.contains('minutetxt')) ddl(t, false);
    else if (t.classList.contains('remindchk') && t.form.getAttribute('id') == 'quick') {
        t.form.querySelector('[name=rdigit]').disabled = !t.checked;
        t.form.querySelector('[name=runit]').disabled = !t.checked;
    }
});

document.addEventListener('dblclick', function (e) {
    var box = e.target.closest && e.target.closest('.Calendar_DateBox_Name');
    if (box) quick(box.dataset.date);
});

document.addEventListener('focusin', function (e) {
    if (e.target.classList && e.target.classList.contains('hint')) {
        e.target.value = ''; e.target.classList.remove('hint');
    }
});

// The window of an event (its hidden content is on the page).
function showEvent(id) {
    var old = document.getElementById('shown'); if (old) old.remove();
    var d = document.getElementById('ev-' + id).content.firstElementChild.cloneNode(true);
    d.id = 'shown';
    document.body.appendChild(d);
}

function closeDlg(button) { button.closest('.dlg').remove(); }

// Deleting an event: in the month view its boxes go at once and the server is told after; other
// views are reloaded.
function del(id) {
    dialog('确定要删除该事件吗？', function () {
        if (!document.querySelector('.Calendar_DateBox_Name')) { post(BASE + '/delete', [['id', id], ['back', back()]]); return; }
        document.querySelectorAll('[data-ev="' + id + '"]').forEach(function (e) { e.remove(); });
        var shown = document.getElementById('shown'); if (shown) shown.remove();
        fetch(BASE + '/delete', {method: 'POST', body: new URLSearchParams({id: id})});
    }, function () {});
}

function delChecked() {
    var ids = [];
    document.querySelectorAll('.Calendar_EventView_EventTbl_EventChk:checked').forEach(function (c) { ids.push(['id', c.value]); });
    dialog('确定要删除选中的事件吗？', function () { ids.push(['back', back()]); post(BASE + '/delete', ids); }, function () {});
}

function dayDetail(id) {
    document.querySelectorAll('.daydetail').forEach(function (d) { d.style.display = d.id == 'detail-' + id ? '' : 'none'; });
    var box = document.getElementById('details');
    box.insertBefore(document.getElementById('detail-' + id), box.firstChild);
}

// The full editor.
function addAtt(value, keepMe) {
    var txt = document.getElementById('attTxt');
    var bad = false;
    (value === undefined ? txt.value : value).split(/[,;]/).forEach(function (a) {
        a = a.trim().toLowerCase();
        if (!a || (a == ME && !keepMe) || document.querySelector('#attenders input[value="' + a + '"]')) return;
        if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(a)) { bad = true; return; }
        var tr = el('tr', 'Calendar_FullEdit_AttenderTbl_EntireRow');
        var st = el('td', 'Calendar_FullEdit_AttenderTbl_AttenderStatusIcoCol status_none', '待回复'); st.dataset.key = a;
        var name = el('td', 'Calendar_FullEdit_AttenderTbl_AttenderNameCol', a); name.title = a;
        var td = el('td');
        var h = el('input'); h.type = 'hidden'; h.name = 'attendees'; h.value = a;
        var x = el('span', 'Calendar_FullEdit_AttenderTbl_AttenderDelIcoCol', '×'); x.dataset.key = a;
        x.onclick = function () { tr.remove(); };
        td.appendChild(h); td.appendChild(x);
        tr.appendChild(st); tr.appendChild(name); tr.appendChild(td);
        document.getElementById('attenders').appendChild(tr);
    });
    txt.value = '';
    document.getElementById('attMatches').innerHTML = '';
    if (bad) dialog('邀请对象地址错误');
}

// The address book window: rows matching the search text, checked ones kept across searches.
var addrChecked = {};

function addrList() {
    var q = document.getElementById('addrQ').value.trim().toLowerCase();
    var rows = document.getElementById('addrRows');
    rows.innerHTML = '';
    ADDR.filter(function (r) { return !q || r.n.toLowerCase().indexOf(q) >= 0 || (r.u && r.a.indexOf(q) >= 0); })
        .forEach(function (r) {
            var tr = el('tr');
            var c = el('input', 'Calendar_AddrBookDlg_AddrBookTbl_ContactTbl_ContactChkCol');
            c.type = 'checkbox'; c.checked = !!addrChecked[r.a];
            c.onclick = function () { if (c.checked) addrChecked[r.a] = 1; else delete addrChecked[r.a]; };
            var td = el('td'); td.appendChild(c); tr.appendChild(td);
            tr.appendChild(el('td', 'Calendar_AddrBookDlg_AddrBookTbl_ContactTbl_ContactNameCol', r.n));
            tr.appendChild(el('td', null, r.u ? r.a : ''));
            rows.appendChild(tr);
        });
}

function addrOk() {
    Object.keys(addrChecked).forEach(function (a) { addAtt(a, a.indexOf(',') >= 0); });
    addrChecked = {};
    document.getElementById('addrDlg').style.display = 'none';
}

document.addEventListener('input', function (e) {
    if (e.target.id != 'attTxt' && e.target.id != 'location') return;
    var list = document.getElementById('attMatches');
    var pick = e.target.id == 'attTxt' ? addAtt : function (a) { addRoom(a); e.target.value = ''; list.innerHTML = ''; };
    list.innerHTML = '';
    var t = e.target.value.trim().toLowerCase();
    if (!t) return;
    ADDR.filter(function (r) { return r.u && (r.a.indexOf(t) >= 0 || r.n.toLowerCase().indexOf(t) >= 0); })
        .forEach(function (r) {
            var item = el('div', 'Calendar_AddrAutoMatch_UserList', r.n + ' <' + r.a + '>');
            item.title = r.n + ' <' + r.a + '>';
            item.onclick = function () { pick(r.a); };
            list.appendChild(item);
        });
});

function saveFull(modify) {
    var f = document.getElementById('fullEdit');
    var err = check(f);
    if (err !== null) { if (err) dialog(err); return false; }
    if ((f.querySelector('[name=attendees]') || f.querySelector('[name=rooms]').value) && (!modify || fields(f) != snapshot)) {
        dialog(modify ? '是否向邀请对象发送更新通知？' : '是否向邀请对象发送通知？',
            function () { f.notify.value = document.getElementById('inform').checked ? '1' : '0'; submitInPlace(f); },
            function () {}, true);
        return false;
    }
    return true;
}

function cancelFull() {
    var back = document.referrer.indexOf(location.origin + BASE + '?') == 0 ? document.referrer : BASE;
    dialog('事件尚未保存，确定要离开吗？', function () { location = back; }, function () {});
}

function summary() {
    var f = document.getElementById('fullEdit');
    if (!f) return;
    var r = f.repeat.value;
    var days = [];
    f.querySelectorAll('[name=weekdays]:checked').forEach(function (c) { days.push(c.value); });
    document.getElementById('weekdays').style.display = r == '2' ? '' : 'none';
    var u = validDate(f.until.value);
    var end = validDate(f.edate.value);
    f.querySelector('.Calendar_FullEdit_RepeatUntilErrorTxtMsg').textContent = u && end && u < end ? '不可早于事件结束时间' : '';
    if (days.length) f.querySelector('.Calendar_FullEdit_RepeatTimeErrorTxtMsg').textContent = '';
    var text = r == '0' ? '' : f.repeat.options[r].text + (r == '2' && days.length ? ' ' + days.join(',') : '')
        + (u ? ' 重复至 ' + u.getFullYear() + '年' + (u.getMonth() + 1) + '月' + u.getDate() + '日 ' + WEEKDAYS[(u.getDay() + 6) % 7] : '');
    f.querySelector('.Calendar_FullEdit_RepeatSummaryMsg').textContent = text;
}

document.addEventListener('change', summary);
document.addEventListener('DOMContentLoaded', summary);

// The calendar manager: its panel, sharers picked from the accounts matching what is typed.
function openCal(name, sharers) {
    var f = document.getElementById('calForm');
    f.querySelector('[name=old]').value = name;
    f.querySelector('[name=name]').value = name;
    document.getElementById('sharers').innerHTML = '';
    sharers.split(',').forEach(function (a) { if (a) addSharer(a); });
    f.style.display = 'block';
    document.getElementById('manager').classList.add('toggled');
}

function closeCal() {
    document.getElementById('calForm').style.display = 'none';
    document.getElementById('manager').classList.remove('toggled');
}

function addSharer(a) {
    a = a.trim().toLowerCase();
    document.getElementById('shareTxt').value = '';
    document.getElementById('matches').innerHTML = '';
    if (!a || document.querySelector('#sharers input[value="' + a + '"]')) return;
    var tr = el('tr');
    var lbl = el('td', 'Calendar_CalManager_SharerTbl_UserAddrLbl', a); lbl.dataset.key = a;
    var td = el('td');
    var h = el('input'); h.type = 'hidden'; h.name = 'sharers'; h.value = a;
    var x = el('span', 'Calendar_CalManager_SharerTbl_CancelShareLnk', '取消共享'); x.dataset.key = a;
    x.onclick = function () { tr.remove(); };
    td.appendChild(h); td.appendChild(x); tr.appendChild(lbl); tr.appendChild(td);
    document.getElementById('sharers').appendChild(tr);
}

// The accounts whose address starts with what a field holds, as items of a class; Enter on an
// item or a click picks it.
function matches(input, list, cls, onPick) {
    list.innerHTML = '';
    var t = input.value.trim().toLowerCase();
    if (!t) return;
    (window.USERS || []).filter(function (u) { return u.indexOf(t) == 0; }).forEach(function (u) {
        var item = el('div', cls, u);
        item.tabIndex = 0;
        item.onclick = function () { onPick(u); };
        item.onkeydown = function (e) { if (e.key == 'Enter') { e.preventDefault(); onPick(u); } };
        list.appendChild(item);
    });
}

document.addEventListener('input', function (e) {
    if (e.target.id == 'shareTxt') {
        matches(e.target, document.getElementById('matches'), 'Calendar_CalManager_AddrAutoMatch_UserList', addSharer);
    }
});

document.addEventListener('keydown', function (e) {
    if (e.key == 'Enter' && e.target.id == 'shareTxt') {
        e.preventDefault();
        var first = document.querySelector('.Calendar_CalManager_AddrAutoMatch_UserList');
        addSharer(first ? first.textContent : e.target.value);
    }
});

function calDialog(msg, onOk) {
    var d = el('div', 'dlg');
    d.appendChild(el('div', 'Calendar_CalManager_Dialog_PrompMsg', msg));
    var ok = el('button', 'Calendar_CalManager_Dialog_OKBtn', '确定');
    ok.onclick = function () { d.remove(); if (onOk) onOk(); };
    d.appendChild(ok);
    document.body.appendChild(d);
}

function saveCal() {
    var f = document.getElementById('calForm');
    var n = f.querySelector('[name=name]').value;
    var names = [];
    document.querySelectorAll('.Calendar_CalManager_CalendarTbl_CalName').forEach(function (c) { names.push(c.dataset.key); });
    if (n.trim() == '') calDialog('日程名称不能为空');
    else if (n.length > 50) calDialog('日程名称最多只允许输入50个字符');
    else if (/[%'"\\\/:*?<>|=,^]/.test(n)) calDialog('日程名称不能包含 %\'"\\/:*?<>|=,^ 等字符');
    else if (n != f.querySelector('[name=old]').value && names.indexOf(n) >= 0) calDialog('日程名称已存在');
    else submitInPlace(f);
}

function delCal(name) {
    calDialog('确认要删除' + name + '日程吗？', function () { post(BASE + '/calsave', [['old', name], ['delete', '1']]); });
}

// Meeting rooms of the full editor: the checked ones of the window, or one typed with Enter.
function addRoom(a) {
    var rooms = document.getElementById('rooms');
    var list = rooms.value ? rooms.value.split(',') : [];
    if (list.indexOf(a) < 0) list.push(a);
    rooms.value = list.join(',');
    document.getElementById('bubbles').textContent = list.join(', ');
}

function addRooms(ok) {
    document.querySelectorAll('.Calendar_MeetingRoomAddingDlg_RoomTbl_RoomChkCol').forEach(function (c) {
        if (ok && c.checked) addRoom(c.value);
        c.checked = false;
    });
    document.getElementById('roomDlg').style.display = 'none';
}

document.addEventListener('keydown', function (e) {
    var t = e.target;
    if (e.key != 'Enter' || !t.form || t.form.getAttribute('id') != 'fullEdit' || t.tagName == 'TEXTAREA') return;
    e.preventDefault();
    if (t.id == 'location' && t.value.indexOf('@') >= 0) {
        var a = t.value.trim().toLowerCase();
        if (ROOMS.indexOf(a) < 0) dialog('非法会议室邮箱地址');
        else if (roomBusy(a)) dialog('会议室已被占用，添加失败');
        else { addRoom(a); t.value = ''; }
    } else if (t.id == 'attTxt') {
        addAtt();
    }
});

document.addEventListener('input', function (e) {
    if (e.target.id == 'location' && e.target.value.length > 255 && !document.getElementById('prompt')) {
        dialog('最多只允许输入255个字符');
    }
});

// A day view row without events shows its link to a new event.
function dayRow(row) {
    document.querySelectorAll('.Calendar_DayView_CreateEventLnk').forEach(function (l) { l.style.display = 'none'; });
    row.querySelector('.Calendar_DayView_CreateEventLnk').style.display = 'inline';
}

// The event list's delete button works once an event is checked.
function listChecked() {
    document.getElementById('listDel').disabled = !document.querySelector('.Calendar_EventView_EventTbl_EventChk:checked');
}

// The meeting room bookings window: the chosen rooms and their bookings on the editor's start day.
var roomsShown = [];

function roomInfo(list) {
    roomsShown = list.slice();
    document.getElementById('roomInfo').style.display = 'block';
    roomDraw();
}

function roomChoose(a) {
    if (roomsShown.indexOf(a) < 0) roomsShown.push(a);
    roomDraw();
}

function roomDraw() {
    var day = validDate(document.querySelector('#fullEdit [name=sdate]').value);
    document.getElementById('roomDate').textContent = day ? iso(day) : '';
    var titles = document.getElementById('roomTitles'), occupy = document.getElementById('roomOccupy');
    titles.innerHTML = ''; occupy.innerHTML = '';
    if (!roomsShown.length) titles.appendChild(el('span', 'Calendar_MeetingRoomInfoDlg_RoomTitleLbl', '请右侧先选择会议室'));
    roomsShown.forEach(function (a) {
        titles.appendChild(el('span', 'Calendar_MeetingRoomInfoDlg_RoomTitleLbl', ROOMNAMES[a]));
        BOOKINGS.forEach(function (b) {
            if (b.r != a || !day || iso(validDate(b.d)) != iso(day)) return;
            var o = el('div', 'Calendar_MeetingRoomInfoDlg_RoomOccupyLbl', b.n);
            o.title = b.t + ' 被 ' + b.n + ' 预定';
            occupy.appendChild(o);
        });
    });
}

// Whether a room is booked by another event at the editor's time.
function roomBusy(a) {
    var f = document.getElementById('fullEdit');
    var v = function (n) { return f.querySelector('[name=' + n + ']').value; };
    var day = validDate(v('sdate'));
    var s = +v('shour') * 60 + +v('smin'), e = +v('ehour') * 60 + +v('emin');
    return BOOKINGS.some(function (b) {
        return b.r == a && b.i != v('id') && day && iso(validDate(b.d)) == iso(day) && b.s < e && s < b.e;
    });
}

document.addEventListener('click', function (e) {
    if (!e.target.classList || !e.target.classList.contains('Calendar_FullEdit_AddMeetingRoomLnk')) return;
    document.querySelectorAll('.Calendar_MeetingRoomAddingDlg_RoomTbl_RoomChkCol').forEach(function (c) {
        var busy = roomBusy(c.value);
        c.name = busy ? 'room_disable' : 'room';
        c.disabled = busy;
    });
});

// "Arrange time" of the full editor: the day or week of the chosen people's events (others' as busy).
var arrDate, arrMode = 'day', arrUsers = [];

function arrOpen() {
    arrDate = validDate(document.querySelector('#fullEdit [name=sdate]').value) || new Date();
    if (arrUsers.indexOf(ME) < 0) arrUsers.unshift(ME);
    document.getElementById('arrange').style.display = 'block';
    arrDraw();
}

function arrGo(days) {
    if (days === 0) arrDate = new Date(); else arrDate.setDate(arrDate.getDate() + days);
    arrDraw();
}

function ymd(d) { return d.getFullYear() + '-' + (d.getMonth() + 1) + '-' + d.getDate(); }

function arrDraw() {
    var box = document.getElementById('arrange');
    var data = box.querySelector('script');
    box.innerHTML = '';
    box.appendChild(data);
    var link = function (cls, text, fn) { var a = el('a', cls, text); a.href = 'javascript:void(0)'; a.onclick = fn; box.appendChild(a); };
    link('Calendar_FullEdit_ArrangeTimeDiv_DayViewBtn', '日', function () { arrMode = 'day'; arrDraw(); });
    link('Calendar_FullEdit_ArrangeTimeDiv_WeekViewBtn', '周', function () { arrMode = 'week'; arrDraw(); });
    var step = arrMode == 'day' ? 1 : 7;
    link('Calendar_FullEdit_ArrangeTimeDiv_PrevDateLnk', '<', function () { arrGo(-step); });
    box.appendChild(el('span', 'Calendar_FullEdit_ArrangeTimeDiv_DateTxt', arrDate.getFullYear() + '.' + pad(arrDate.getMonth() + 1) + '.' + pad(arrDate.getDate())));
    link('Calendar_FullEdit_ArrangeTimeDiv_NextDateLnk', '>', function () { arrGo(step); });
    link('Calendar_FullEdit_ArrangeTimeDiv_TodayDateLnk', '今天', function () { arrGo(0); });
    arrUsers.forEach(function (u) { box.appendChild(el('div', 'Calendar_FullEdit_ArrangeTimeDiv_UserAddrTitleTxt', u)); });
    var row = function (cls, f, onclick, text) {
        var r = el('div', cls, text || (f.u == ME ? f.t : '忙碌'));
        r.dataset.key = f.u == ME ? f.t : '忙碌'; r.title = f.u;
        r.setAttribute('onclick', onclick);
        box.appendChild(r);
    };
    var mine = FREEBUSY.filter(function (f) { return arrUsers.indexOf(f.u) >= 0; });
    if (arrMode == 'day') {
        for (var h = 0; h < 24; h++) box.appendChild(el('div', 'Calendar_FullEdit_ArrangeTimeDiv_DayTimeTxt', h + ':00'));
        mine.forEach(function (f) {
            if (f.d != iso(arrDate)) return;
            if (f.a) row('Calendar_FullEdit_ArrangeTimeDiv_AllDayEventRow', f, "arrPick('" + ymd(arrDate) + "')");
            else for (var h = f.s; h < Math.max(f.e, f.s + 1); h++) {
                row('Calendar_FullEdit_ArrangeTimeDiv_DayEventRow', f, "arrPick('" + ymd(arrDate) + "','" + h + "')");
            }
        });
    } else {
        var sunday = new Date(arrDate); sunday.setDate(sunday.getDate() - sunday.getDay());
        for (var i = 0; i < 7; i++) {
            var d = new Date(sunday); d.setDate(d.getDate() + i);
            var t = el('div', 'Calendar_FullEdit_ArrangeTimeDiv_WeekTimeTxt');
            t.appendChild(el('div', null, (d.getMonth() + 1) + '月' + d.getDate() + '日'));
            t.appendChild(el('div', null, WEEKDAYS[(d.getDay() + 6) % 7]));
            box.appendChild(t);
            var others = {};
            mine.filter(function (f) { return f.d == iso(d); }).sort(function (x, y) { return x.s - y.s; }).forEach(function (f) {
                var text = (f.u == ME ? f.t : '忙碌') + '(' + (f.a ? '全天' : f.s + ':00-' + f.e + ':00') + ')';
                if (f.u == ME) row('Calendar_FullEdit_ArrangeTimeDiv_WeekEventRow', f, "arrPick('" + ymd(d) + "')", text);
                else others[f.u] = (others[f.u] || '') + text;
            });
            Object.keys(others).forEach(function (u) {
                row('Calendar_FullEdit_ArrangeTimeDiv_WeekEventRow', {u: u}, "arrPick('" + ymd(d) + "')", others[u]);
            });
        }
    }
}

function arrPick(day, hour) { }

document.addEventListener('click', function (e) {
    var t = e.target;
    if (!t.classList || !t.classList.contains('Calendar_FullEdit_AttenderTbl_AttenderNameCol')) return;
    var tr = t.closest('tr'), a = t.title;
    tr.classList.toggle('selected');
    if (tr.classList.contains('selected')) { if (arrUsers.indexOf(a) < 0) arrUsers.push(a); }
    else arrUsers = arrUsers.filter(function (u) { return u != a; });
    if (document.getElementById('arrange').style.display != 'none') arrDraw();
});

// What a modified event must tell its invitees about: the editor's fields but the reminder's.
var snapshot = null;

function fields(f) {
    var out = [];
    new FormData(f).forEach(function (v, k) { if (['remind', 'rdigit', 'runit', 'notify'].indexOf(k) < 0) out.push(k + '=' + v); });
    return out.join('&');
}

document.addEventListener('DOMContentLoaded', function () {
    var f = document.getElementById('fullEdit');
    if (f) snapshot = fields(f);
});

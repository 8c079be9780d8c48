#!/usr/bin/env python3
"""Rewrites a copy of each library's res/ so that Debian's aapt v1 (against the API 29 framework-res) reads it.

usage: fixres.py OUT_DIR AAR_DIR...   (each AAR_DIR holds an unpacked AAR with res/)
Writes OUT_DIR/<name>/res and OUT_DIR/lstar.txt (styleables that lost android:lStar, for fixr.py).
"""
import os, re, shutil, sys

out, aars = sys.argv[1], sys.argv[2:]
NEW_API = re.compile(r'-v(3[0-9]|[4-9][0-9])\b')
lstar = set()


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    # android: attributes redeclared with a format: drop the format
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]+"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]+"\s+(name="android:[^"]+")', r'<attr \1', text)

    def styleable(m):
        body = m.group(0)
        if 'name="android:lStar"' in body:
            lstar.add(m.group(1))
            body = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', body)
        return body
    text = re.sub(r'<declare-styleable name="([^"]+)">.*?</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+)%</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2%</item>', text)
    return text


def fix_file(text, macros):
    # <macro name="a">@b</macro>: inline @macro/a where it is used (the definitions are dropped).
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'@android:color/system_[a-z_0-9]+', '#ff808080', text)
    return re.sub(r'\s*android:lStar="[^"]*"', '', text)


for aar in aars:
    res = os.path.join(aar, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    macros = {}
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)) if d.startswith('values') else []:
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(res, d, f), encoding='utf-8').read()))
    dst = os.path.join(out, os.path.basename(aar), 'res')
    shutil.rmtree(dst, ignore_errors=True)
    for d in os.listdir(res):
        if NEW_API.search(d):
            continue
        os.makedirs(os.path.join(dst, d))
        for f in os.listdir(os.path.join(res, d)):
            src = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                shutil.copy(src, os.path.join(dst, d, f))
                continue
            text = open(src, encoding='utf-8').read()
            if d.startswith('values'):
                text = fix_values(text)
            else:
                text = re.sub(r'@id/', '@+id/', text)
            text = fix_file(text, macros)
            open(os.path.join(dst, d, f), 'w', encoding='utf-8').write(text)
with open(os.path.join(out, 'lstar.txt'), 'w') as f:
    f.write('\n'.join(sorted(lstar)))

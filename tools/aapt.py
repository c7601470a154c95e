#!/usr/bin/env python3
"""Builds target/resources.ap_ from src/main/res with Debian's aapt, every resource pinned to its id in R.java.

R.java is the one source of ids: this script pins each resource that res/ defines to the value R.java gives it
(target/res-ids/values/public.xml and ids.xml), fails when res/ defines a name R.java lacks, runs aapt, and
checks that aapt's own R agrees with R.java. Run from the project's root (Maven does, in generate-resources)."""
import os, re, subprocess, sys
import xml.etree.ElementTree as ET

RES, OUT = "src/main/res", "target"
R_JAVA = "src/main/java/com/obtatec/dataghost/R.java"
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "plurals": "plurals",
              "array": "array", "string-array": "array", "integer-array": "array", "bool": "bool",
              "integer": "integer", "attr": "attr", "drawable": "drawable"}


def r_fields(text):
    fields, cls = {}, None
    for line in text.split("\n"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            cls = m.group(1)
            continue
        m = re.search(r"static final int (\w+)\s*=\s*(\w+)\s*;", line)
        if m and cls:
            fields[(cls, m.group(1))] = int(m.group(2), 0)
    return fields


def defined():
    found = set()
    for d in sorted(os.listdir(RES)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(RES, d))):
            path = os.path.join(RES, d, f)
            if kind != "values":
                found.add((kind, f.split(".")[0]))
            if not f.endswith(".xml"):
                continue
            if kind in ("layout", "menu"):
                found.update(("id", n) for n in re.findall(r'@\+id/(\w+)', open(path, encoding="utf-8").read()))
            elif kind == "values":
                for e in ET.parse(path).getroot():
                    if e.tag == "item":
                        found.add((e.get("type"), e.get("name")))
                    elif e.tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[e.tag], e.get("name")))
    return found


def main():
    r = r_fields(open(R_JAVA, encoding="utf-8").read())
    res = defined()
    lacking = sorted(t + "/" + n for t, n in res if (t, n.replace(".", "_")) not in r)
    if lacking:
        sys.exit("res/ defines names that R.java lacks: " + ", ".join(lacking))
    os.makedirs(OUT + "/res-ids/values", exist_ok=True)
    os.makedirs(OUT + "/aapt-gen", exist_ok=True)
    with open(OUT + "/res-ids/values/public.xml", "w") as f:
        f.write("<resources>\n")
        for t, n in sorted(res):
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, r[(t, n.replace(".", "_"))]))
        f.write("</resources>\n")
    with open(OUT + "/res-ids/values/ids.xml", "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % n for t, n in sorted(res) if t == "id"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-S", RES, "-S", OUT + "/res-ids", "-I", "/usr/share/android-framework-res/framework-res.apk",
           "-J", OUT + "/aapt-gen", "-F", OUT + "/resources.ap_"]
    if os.path.isdir("src/main/assets"):
        cmd[4:4] = ["-A", "src/main/assets"]
    subprocess.run(cmd, check=True)
    gen = r_fields(open(OUT + "/aapt-gen/com/obtatec/dataghost/R.java").read())
    wrong = sorted("%s.%s" % k for k, v in gen.items() if k[0] != "styleable" and r.get(k) != v)
    if wrong:
        sys.exit("aapt gave other ids than R.java: " + ", ".join(wrong))


if __name__ == "__main__":
    main()

#!/bin/bash
# Starts the chat server (prosody, config prosody.cfg.lua) on 127.0.0.1:5222 in a new temp data dir,
# unless one listens there already; with "fresh", anew from the seed in place of the running one. Accounts: each user of stubs/backend/seed.txt as <id>@<chat domain>.
set -e
cd "$(dirname "$0")"
exec 9>/tmp/xmpp-start.lock
flock 9
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if [ "$1" = fresh ]; then pkill -f -- "--config $PWD/prosody.cfg.lua" || true; while up; do sleep 0.1; done; fi
up && exit 0
export XMPP_DATA=$(mktemp -d /tmp/xmpp.XXXXXX) XMPP_GROUPS
XMPP_GROUPS=$XMPP_DATA/groups.txt
for d in chat.workspace.example devchat.workspace.example; do
  a=$XMPP_DATA/${d//./%2e}/accounts
  mkdir -p "$a"
  awk -F'|' -v a="$a" -v d="$d" '$1 == "users" {
    for (i = 2; i <= NF; i++) { k = substr($i, 1, index($i, "=") - 1); u[k] = substr($i, index($i, "=") + 1) }
    gsub(/["\\]/, "\\\\&", u["password"])
    printf "return { [\"password\"] = \"%s\"; };\n", u["password"] > (a "/" u["id"] ".dat")
    printf "[%s %s]\n%s@%s=%s %s\n", u["companyId"], d, u["id"], d, u["firstName"], u["lastName"] >> ENVIRON["XMPP_GROUPS"]
  }' ../backend/seed.txt
done
nohup prosody -F --config "$PWD/prosody.cfg.lua" >"$XMPP_DATA/out" 2>&1 </dev/null 9>&- &
for i in $(seq 100); do up && exit 0; sleep 0.1; done
cat "$XMPP_DATA/out" >&2
exit 1

#!/usr/bin/env bash
# Stand-in start: the ranking/head stand-in server on 127.0.0.1 serving stubs/players.json, and the
# stand-in client pointed at it, reading console commands from standard input. Build first with
# `mvn -B package`. The client's game directory (config/ and all) is target/run.
cd "$(dirname "$0")/.." || exit 1
CP="$PWD/target/classes:$PWD/target/lib/*"
PORT="${PORT:-8765}"
java -cp "$CP" standin.RankingServer stubs/players.json "$PORT" &
trap 'kill $!' EXIT
sleep 1
mkdir -p target/run && cd target/run || exit 1
java -Diltagger.api="http://127.0.0.1:$PORT/api/players" -Diltagger.heads="http://127.0.0.1:$PORT/head/" \
    -cp "$CP" standin.Launcher

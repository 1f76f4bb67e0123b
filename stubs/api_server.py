#!/usr/bin/env python3
"""Stand-in for the app's PHP JSON API (config.mainurl, ".../fenmevik/api/*.php"), which can't be had here.

Usage: api_server.py PORT [SETTINGS_JSON]
Listens on 127.0.0.1:PORT (0 picks a free port) and prints its base URL, to be given to the app as the
system property api.url. Users, wallets and withdrawals live in memory: each start is a fresh database.
Admin data, payment options and the spin's cost come from the settings file (default: settings.json beside
this file), read again on each request. Amounts are whole numbers.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

SETTINGS = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "settings.json")

users = {}  # id -> {"name", "number", "wallet", "earn_wallet", "withdrawals"}


def settings():
    with open(SETTINGS, encoding="utf-8") as f:
        return json.load(f)


def whole(text):
    """A whole, non-negative amount, or None."""
    return int(text) if text is not None and text.isdigit() else None


def register(q):
    name, number = q.get("name"), q.get("number")
    if not name or not number:
        return {"message": "Name and number are required"}
    for uid, user in users.items():
        if user["number"] == number:
            return {"message": "User already exists", "id": uid}
    uid = str(len(users) + 1)
    users[uid] = {"name": name, "number": number, "wallet": 0, "earn_wallet": 0, "withdrawals": []}
    return {"message": "New user created successfully", "id": uid}


def splashdata(q):
    user = users.get(q.get("userid"))
    if user is None:
        return {"success": False, "message": "User not found"}
    wallet = {key: user[key] for key in ("wallet", "earn_wallet", "name", "number")}
    return {"success": True, "user_wallet": wallet, "admin_data": settings()["admin_data"]}


def coins(q):
    user = users.get(q.get("id"))
    if user is None:
        return {"success": False, "message": "User not found"}
    return {"wallet": user["wallet"], "earn_wallet": user["earn_wallet"]}


def balancekat(q):
    user = users.get(q.get("id"))
    cost = settings()["spin_cost"]
    if user is None:
        return {"success": False, "error": "User not found"}
    if user["wallet"] < cost:
        return {"success": False, "error": "Insufficient balance"}
    user["wallet"] -= cost
    return {"success": True}


def balanceadd(q):
    user = users.get(q.get("userid"))
    amount = whole(q.get("amount"))
    kind = q.get("type")
    if user is None:
        return {"success": False, "error": "User not found"}
    if amount is None or kind not in ("wallet", "earn_wallet"):
        return {"success": False, "error": "Invalid amount or type"}
    user[kind] += amount
    return {"success": True, "message": "Balance updated"}


def getpaymentoption(q):
    return {"options": settings()["options"]}


def withdrawadd(q):
    user = users.get(q.get("userid"))
    amount = whole(q.get("uAmount"))
    if user is None or amount is None or not q.get("uDetails"):
        return {"success": False, "message": "Invalid request"}
    if amount > user["earn_wallet"]:
        return {"success": False, "message": "Insufficient balance"}
    user["earn_wallet"] -= amount
    user["withdrawals"].append({"uAmount": str(amount), "uDetails": q["uDetails"], "status": q.get("status", "Pending")})
    return {"success": True, "message": "Withdrawal request submitted", "new_balance": str(user["earn_wallet"])}


def withdrawfetch(q):
    user = users.get(q.get("userid"))
    if user is None:
        return {"success": False, "message": "User not found"}
    return {"success": True, "earn_wallet": user["earn_wallet"], "history": user["withdrawals"][::-1]}


ENDPOINTS = {f.__name__ + ".php": f for f in (register, splashdata, coins, balancekat, balanceadd,
                                             getpaymentoption, withdrawadd, withdrawfetch)}


class Handler(BaseHTTPRequestHandler):
    def answer(self, query):
        url = urlparse(self.path)
        endpoint = ENDPOINTS.get(os.path.basename(url.path))
        if endpoint is None:
            self.send_error(404)
            return
        params = {key: values[0] for key, values in parse_qs(url.query + "&" + query).items()}
        body = json.dumps(endpoint(params)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer("")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.answer(self.rfile.read(length).decode())

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()

/*
 * Picks a product for VendaClienteActivity from those that match its item field. pesquisarProdutos
 * shows a non-cancelable progress dialog and clears VendaClienteActivity.produto. It then runs an
 * AsyncTask that loads the products, fills dataList with name/code rows and hands the outcome to
 * finalizaDialogo, which posts it to the Handler for the main thread. A tap stores the chosen
 * Produto in VendaClienteActivity.produto and finishes with RESULT_OK. An empty result also
 * finishes with RESULT_OK but leaves produto null, while a null result or an exception only shows
 * a toast.
 */
package br.com.valridex.azcomanda.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosProdutos;
import br.com.valridex.azcomanda.pojo.Produto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaItensProdutosActivity extends BaseActivity {

    private ListView listItens;
    /**
     * In the same order as dataList, so the clicked position selects the matching product.
     */
    private List<Produto> listaProdutos;
    private Handler handler = new Handler();
    /**
     * Shown by pesquisarProdutos, dismissed when the result is handled, and dismissed again in
     * onDestroy.
     */
    private ProgressDialog dialog;
    private CarregaDadosProdutos carregaDadosProduto;
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private VendaClienteActivity actvVP = new VendaClienteActivity();

    /**
     * Maps "nome" to the top line and "id" to the second line of each two-line row.
     */
    private void AtualizarTela() {
        String[] from = {"nome", "id"};
        SimpleAdapter adapter = new SimpleAdapter(ListaItensProdutosActivity.this, dataList,
                android.R.layout.two_line_list_item, from,
                new int[]{android.R.id.text1, android.R.id.text2});
        listItens.setAdapter(adapter);
        if (listItens == null) {
            Toast.makeText(ListaItensProdutosActivity.this, "Não foi encontrado dados nesta busca.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Runs on the main thread through handler. An error with a message toasts it and keeps the
     * screen open. An error with an empty message means no product matched, so the activity
     * returns RESULT_OK and closes. No error rebuilds the list.
     */
    private void finalizaDialogo(final boolean ERRO, final String MSG) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ERRO) {
                    if (MSG != "") {
                        Toast.makeText(ListaItensProdutosActivity.this, MSG, Toast.LENGTH_LONG).show();
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    AtualizarTela();
                }
                dialog.dismiss();
            }
        });
    }

    private void pesquisarProdutos() {
        dialog = ProgressDialog.show(ListaItensProdutosActivity.this, "Aguarde...",
                "Pesquisando registros.", false, true);
        dialog.setIcon(R.mipmap.ic_launcher);
        // Overrides the cancelable flag passed to show, so the back button cannot close the dialog
        // while the search runs.
        dialog.setCancelable(false);
        if (carregaDadosProduto == null){
            carregaDadosProduto = new CarregaDadosProdutos(ListaItensProdutosActivity.this);
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... parms) {
                try {
                    dataList.clear();
                    // Reset before the search so the caller sees null unless a row is later
                    // tapped.
                    VendaClienteActivity.produto = null;
                    // The search text is read from VendaClienteActivity's static edtItem, and
                    // "Nao" is passed through unchanged.
                    listaProdutos = carregaDadosProduto.getListaProdutosDados(VendaClienteActivity.edtItem.getText().toString(), "Nao");
                    if (listaProdutos != null) {
                        if (listaProdutos.size() > 0) {
                            for (int i = 0; i < listaProdutos.size(); i++) {
                                HashMap<String, String> linha = new HashMap<String, String>();
                                linha.put("nome", listaProdutos.get(i).getNome().toString());
                                linha.put("id", String.valueOf(listaProdutos.get(i).getCodigo()));
                                dataList.add(linha);
                            }
                            dialog.dismiss();
                            finalizaDialogo(false, "");
                        } else {
                            dialog.dismiss();
                            // The empty message marks the no-match case, which finalizaDialogo
                            // turns into closing the screen with RESULT_OK.
                            finalizaDialogo(true, "");
                        }
                    } else {
                        dialog.dismiss();
                        finalizaDialogo(true, "Nenhum produto localizado.");
                    }
                } catch (Exception ex) {
                    dialog.dismiss();
                    // Exceptions carry their toString text, so they always take the toast branch
                    // rather than closing the screen.
                    finalizaDialogo(true, ex.toString());
                }
                return null;
            }
        };
        task.execute();
    }

    @Override
    protected void initScreen() {
        listItens = (ListView) findViewById(R.id.lista);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lista_generica);
        super.onCreate(savedInstanceState);

        pesquisarProdutos();

        listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the Produto is handed back; the caller reads it from the static field after
                // RESULT_OK.
                VendaClienteActivity.produto = listaProdutos.get(position);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void retornoDialago(int opcao, int btnClick) {
        switch (opcao) {
            case 1:
                VendaClienteActivity.edtItem.setText("");
                VendaClienteActivity.edtItem.setFocusableInTouchMode(true);
                VendaClienteActivity.edtItem.requestFocus();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A search still running ends after the window is gone, so the dialog is closed here.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }
}
